/*
 * A serializable list of cart items, each holding only a product id, so that it can be written
 * with Java serialization.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartCollection implements Serializable {
	public List<Item> items = new ArrayList<Item>();

	public static class Item implements Serializable {
		public String productId;
	}
}
