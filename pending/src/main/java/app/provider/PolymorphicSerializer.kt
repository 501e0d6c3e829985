package app.provider

import a8.A
import app.types.a
import app.types.b
import app.types.d_2
import app.types.f_2
import app.types.j_2
import d8.b_2
import kotlin.reflect.KClass

/**
 * Serializer for subtypes of [baseClass]; its descriptor has a "type" and a "value" element.
 */
public class PolymorphicSerializer<Base : Any>(
    private val baseClass: KClass<Base>,
) : b_2<Base>() {

    private var classAnnotations: List<Annotation> = emptyList()

    private val lazyDescriptor = lazy(LazyThreadSafetyMode.PUBLICATION) {
        a("kotlinx.serialization.Polymorphic", d_2.a_2) {
            b("type", String.A().a())
            b(
                "value",
                b("kotlinx.serialization.Polymorphic<${baseClass.simpleName}>", j_2.a_2)
            )
            h(classAnnotations)
        }.a(baseClass)
    }

    override fun a(): f_2 = lazyDescriptor.value

    override fun f(): KClass<Base> = baseClass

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
