package filter;

/**
 * Marks the editor screen that the effect and filter tiles talk to.
 */
public interface FilterChangeListener {
}
