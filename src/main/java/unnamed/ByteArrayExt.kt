package unnamed

import java.io.ByteArrayOutputStream
import java.lang.reflect.Modifier
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.reflect.KClass

/**
 * Writes the non-static declared fields of cls in declaration order, little-endian: Byte 1, Short 2,
 * Int 4, Float 4, Long 8, Boolean 1 byte; a field whose type is in childClsList is written
 * recursively (zeros when null). Other field types are skipped. Null for a null receiver.
 */
fun <T> T.toBytesArray(cls: Class<T>, vararg childClsList: Class<*>): ByteArray? {
    this ?: return null
    return ByteArrayOutputStream().apply { writeFields(this@toBytesArray, cls, childClsList) }.toByteArray()
}

private fun Class<*>.isOf(k: KClass<*>) = this == k.javaPrimitiveType || this == k.javaObjectType

private fun ByteArrayOutputStream.writeFields(obj: Any?, cls: Class<*>, children: Array<out Class<*>>) {
    for (f in cls.declaredFields) {
        if (Modifier.isStatic(f.modifiers)) continue
        f.isAccessible = true
        val v = obj?.let { f.get(it) }
        val t = f.type
        val b = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
        when {
            t.isOf(Byte::class) -> b.put(v as? Byte ?: 0.toByte())
            t.isOf(Short::class) -> b.putShort(v as? Short ?: 0.toShort())
            t.isOf(Int::class) -> b.putInt(v as? Int ?: 0)
            t.isOf(Float::class) -> b.putFloat(v as? Float ?: 0f)
            t.isOf(Long::class) -> b.putLong(v as? Long ?: 0L)
            t.isOf(Boolean::class) -> b.put((if (v == true) 1 else 0).toByte())
            t in children -> writeFields(v, t, children)
        }
        write(b.array(), 0, b.position())
    }
}
