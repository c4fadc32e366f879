/*
 * A serializable deal holding its title, description and list of images.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public class Deal implements Serializable {
	public String title;
	public String description;
	public List<String> images;
}
