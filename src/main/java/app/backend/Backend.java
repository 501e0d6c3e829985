package app.backend;

/** What DelegateHolder hands out; it is swapped whole. */
public interface Backend {
}
