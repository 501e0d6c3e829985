/*
 * Describes values of a class hierarchy rooted at baseClass as a pair of a string type element and
 * a contextual value element. The descriptor is built once, on first access, and carries any class
 * annotations given to the internal constructor.
 */
package app.provider

import app.types.TypeDescriptor
import app.types.TypeKind
import app.types.buildTypeDescriptor
import app.types.withContext
import kotlin.reflect.KClass

/**
 * Serializer for subtypes of [baseClass]; its descriptor has a "type" and a "value" element.
 */
public class PolymorphicSerializer<Base : Any>(
    override val baseClass: KClass<Base>,
) : AbstractPolymorphicSerializer<Base>() {

    private var classAnnotations: List<Annotation> = emptyList()

    /**
     * PUBLICATION lets racing threads each build the descriptor, but all of them see the first
     * stored result. classAnnotations is read here, so it has to be set before descriptor is first
     * read.
     */
    private val lazyDescriptor = lazy(LazyThreadSafetyMode.PUBLICATION) {
        buildTypeDescriptor("kotlinx.serialization.Polymorphic", TypeKind.OpenPolymorphic) {
            element("type", String.serializer().provider)
            element(
                "value",
                buildTypeDescriptor("kotlinx.serialization.Polymorphic<${baseClass.simpleName}>", TypeKind.Contextual)
            )
            annotations = classAnnotations
        }.withContext(baseClass)
    }

    override val descriptor: TypeDescriptor get() = lazyDescriptor.value

    @PublishedApi
    internal constructor(
        baseClass: KClass<Base>,
        classAnnotations: Array<Annotation>
    ) : this(baseClass) {
        this.classAnnotations = classAnnotations.asList()
    }

    override fun toString(): String =
        "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
}
