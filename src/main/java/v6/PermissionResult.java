/*
 * An immutable pair of a permission name and whether it was granted, with a readable toString for
 * logs.
 */
package v6;

/**
 * The answer for one asked permission.
 */
public class PermissionResult {
    public final String permission;
    public final boolean granted;

    public PermissionResult(String permission, boolean granted) {
        this.permission = permission;
        this.granted = granted;
    }

    @Override
    public String toString() {
        return "PermissionResult{permission=" + permission + ", granted=" + granted + "}";
    }
}
