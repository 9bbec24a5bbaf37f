/*
 * Receives the start and end of actions with their results, event-source updates, and light
 * readiness.
 */
package unnamed;

import sign.Action;
import sign.ActionResult;
import sign.Light;
import sign.UpdateEvent;

public interface ReaderEventListener {

    void beginAction(Action action);

    void endAction(Action action, ActionResult result);

    void update(EventSource source, UpdateEvent event);

    void readyLight(Light light);
}
