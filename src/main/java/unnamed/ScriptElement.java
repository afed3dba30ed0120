package unnamed;

public final class ScriptElement {
}
