/*
 * An empty Predicate implementation that declares no members and adds no behavior.
 */
package amazon.fluid.widget;

class FilterableLayoutManager$1 implements FilterableLayoutManager.Predicate {

}
