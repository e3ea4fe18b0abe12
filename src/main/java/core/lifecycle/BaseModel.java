package core.lifecycle;

/**
 * A data model the data calls (Callables) run their queries on: the contact model dependencies and
 * the call history model. It is released like any Disposable.
 */
public interface BaseModel extends Disposable {
}
