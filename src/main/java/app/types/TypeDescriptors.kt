/*
 * Builds immutable type descriptors. buildTypeDescriptor runs the builder block to collect named
 * elements, copies them out, and pairs them with the name and kind. Duplicate element names and
 * blank type names fail their require checks with IllegalArgumentException. withContext wraps any
 * descriptor so that its name also shows a class's simple name, while every other query goes to
 * the original descriptor.
 */
package app.types

import kotlin.reflect.KClass

/** The kind of a described type. */
sealed class TypeKind(private val label: String) {
    /** A type only known at run time, looked up by the context it is used in. */
    object Contextual : TypeKind("CONTEXTUAL")

    /** A base class whose subtypes are registered with a serializers module. */
    object OpenPolymorphic : TypeKind("OPEN")

    object StringKind : TypeKind("STRING")

    /**
     * The label is what a kind prints as, for example "STRING".
     */
    override fun toString() = label
}

/** Collects the elements of a descriptor being built. */
class TypeDescriptorBuilder internal constructor(private val name: String) {
    internal val elementNames = ArrayList<String>()
    internal val elements = ArrayList<TypeDescriptor>()
    var annotations: List<Annotation> = emptyList()

    fun element(elementName: String, descriptor: TypeDescriptor) {
        // Registering "id" twice throws IllegalArgumentException before either list is changed, so
        // both lists stay the same length.
        require(elementName !in elementNames) { "Element with name '$elementName' is already registered in $name" }
        elementNames.add(elementName)
        elements.add(descriptor)
    }
}

fun buildTypeDescriptor(name: String, kind: TypeKind, build: TypeDescriptorBuilder.() -> Unit = {}): TypeDescriptor {
    require(name.isNotBlank()) { "Blank type names are prohibited" }
    val builder = TypeDescriptorBuilder(name).apply(build)
    // toList copies both lists, so later use of the builder cannot change a descriptor that has
    // been built.
    return BuiltTypeDescriptor(name, kind, builder.elementNames.toList(), builder.elements.toList(), builder.annotations)
}

/** The descriptor of the same type, named with the class it is used for. */
fun TypeDescriptor.withContext(context: KClass<*>): TypeDescriptor = ContextDescriptor(this, context)

private class BuiltTypeDescriptor(
    private val name: String,
    private val kind: TypeKind,
    private val names: List<String>,
    private val elements: List<TypeDescriptor>,
    val annotations: List<Annotation>
) : TypeDescriptor {
    override fun getName() = name
    override fun getArity() = elements.size
    override fun getParameterName(index: Int) = names[index]
    override fun getParameter(index: Int) = elements[index]
    // Ignores the index, so every element gives the same answer.
    override fun isNullable(index: Int) = TypeDescriptor.TypeDefaults.isNullableByDefault(this)
    override fun getKind() = kind
    override fun isInline() = false
    // Equality leaves out element names and annotations. hashCode uses only name and elements, so
    // descriptors that are equal still share a hash.
    override fun equals(other: Any?) = other is BuiltTypeDescriptor && name == other.name && kind == other.kind && elements == other.elements
    override fun hashCode() = name.hashCode() * 31 + elements.hashCode()
    // A string descriptor with one element id prints as "User(id: kotlin.String)".
    override fun toString() = names.indices.joinToString(", ", "$name(", ")") { "${names[it]}: ${elements[it].name}" }
}

private class ContextDescriptor(private val original: TypeDescriptor, val context: KClass<*>) : TypeDescriptor by original {
    /**
     * "kotlin.String" used for List becomes "kotlin.String<List>".
     */
    override fun getName() = "${original.name}<${context.simpleName}>"
    override fun equals(other: Any?) = other is ContextDescriptor && original == other.original && context == other.context
    override fun hashCode() = original.hashCode() * 31 + context.hashCode()
    override fun toString() = "ContextDescriptor(kClass: $context, original: $original)"
}
