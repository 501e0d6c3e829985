package app.backend;

/** The backend DelegateHolder starts with. */
public class DefaultBackend implements Backend {
}
