package iot.everlong.tws.tool

import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Searches declared fields of any visibility, climbing superclasses until one declares fieldName;
 * returns null for a null class, an empty name, or no match up to the root.
 */
fun Class<*>?.getClassField(fieldName: String?): Field? {
    this ?:return null
    if (fieldName.isNullOrEmpty()) {
        return null
    }
    var field: Field? = null
    try {
        field = this.getDeclaredField(fieldName)
    } catch (e: Exception) {
        // Inherited fields make getDeclaredField throw, so retry on the parent; Object has no
        // superclass, which ends the search.
        field = this.superclass?.let { it.getClassField(fieldName) }
    }
    return field
}

/**
 * Cherche la méthode déclarée, en remontant aux classes parentes si besoin
 */
fun Class<*>?.getClassMethod(methodName: String?, vararg paramTypes: Class<*>): Method? {
    this ?:return null
    if (methodName.isNullOrEmpty()) {
        return null
    }
    var m: Method? = null
    try {
        m = this.getDeclaredMethod(methodName, *paramTypes)
    } catch (e: Exception) {
        m = this.superclass.getClassMethod(methodName, *paramTypes)
    }
    return m
}
/**
 * Récupérer la valeur du champ spécifié (gère jusqu'à l'ancêtre)
 */
fun <T> Any?.getFieldValue(fieldName: String?): T? {
    this ?:return null
    val field: Field = this.javaClass.getClassField(fieldName) ?:return null
    if (!field.isAccessible) {
        field.isAccessible = true
    }
    // A stored null also returns null; the cast is unchecked, so a wrong T fails only where the
    // caller uses it.
    return field[this] as T?
}

/**
 * runMethod
 * @param methodName      method name
 * @param params      parameter types paired with their values, in declaration order
 * @return Return object
 */
@JvmOverloads
@Throws(IllegalAccessException::class, InvocationTargetException::class)
fun <T> Any?.runMethod(methodName: String?, params: List<Pair<Class<*>, Any?>> = emptyList()):T? {
    this ?:return null
    val clazz: Class<*> = this.javaClass
    val m: Method = clazz.getClassMethod(methodName, *params.map { it.first }.toTypedArray()) ?:return null
    if(!m.isAccessible){
        m.isAccessible = true
    }
    // A list keeps the declaration order, so each value lines up with its type.
    return m.invoke(this, *params.map { it.second }.toTypedArray()) as T?
}
