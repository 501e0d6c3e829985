/*
 * Abstract OpenNavType subtype whose subclasses build an argument object and list the items
 * derived from it.
 */
package app.nav;

import androidx.navigation.OpenNavType;

import java.util.List;

public abstract class DynamicNavigator extends OpenNavType {
    public DynamicNavigator(boolean isNullableAllowed)
    {
        super(isNullableAllowed);
    }

    public abstract Object createArguments();

    public abstract List getItems(Object args);
}
