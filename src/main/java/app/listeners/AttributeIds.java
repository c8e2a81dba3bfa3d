/*
 * Holds two constant arrays, of four and nine entries, as static finals, and the class has no
 * logic.
 */
package app.listeners;

// Styleable attribute resource ids.
public final class AttributeIds
{
	public static final int[] attributeIds = new int[]{
			2130903165,
			2130903167,
			2130904287,
			2130904288}
			;

	public static final int[] extraAttributeIds = new int[]{
			2130904087,
			2130904088,
			2130904089,
			2130904090,
			2130904091,
			2130904092,
			2130904093,
			2130904094,
			2130904095}
			;
}
