package app.nav;

import androidx.navigation.NavType;

import java.util.List;

/**
 * Subclasses build an argument object and derive the item list from it.
 */
public abstract class DynamicNavigator extends NavType {
    public DynamicNavigator(boolean isHadF_AnimatorsAnimationSet)
    {
        super(isHadF_AnimatorsAnimationSet);
    }

    public abstract Object createArguments();

    public abstract List getItems(Object args);
}
