package params;

/** Stand-in for the SDK's marker type of values that are handed on as parameters. */
public interface Parameters {
}
