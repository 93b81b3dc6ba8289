/*
 * One method that receives a result as a plain Object.
 */
package unnamed;

public interface ActionHandler {
    void onAction(Object result);
}
