/*
 * One serializable comment image, with its uploader, anonymity flag and upload time.
 */
package unnamed;

import java.io.Serializable;

public class CommentImage implements Serializable {
	public String anonymous;
	public String userName;
	public long uploadTime;
	public String imageUrl;
}
