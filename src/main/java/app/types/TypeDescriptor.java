/*
 * Read-only description of a type: its name, indexed parameters with names and nullability, its
 * kind and whether it is inline.
 */
package app.types;

public interface TypeDescriptor {

    // region Metadata

    String getName();

    int getArity();

    String getParameterName(int index);

    TypeDescriptor getParameter(int index);

    boolean isNullable(int index);

    // endregion

    // region Classification

    TypeKind getKind();

    boolean isInline();

    // endregion

    // region Defaults

    abstract class TypeDefaults {

        /**
         * Returns false for every descriptor without consulting it.
         */
        public static boolean isNullableByDefault(TypeDescriptor descriptor) {
            return false;
        }
    }

    // endregion
}
