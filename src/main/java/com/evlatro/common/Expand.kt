/*
 * Null-tolerant helpers that read lists and loosely typed values and build a JSON array from
 * beans.
 */
package com.evlatro.common

import com.evlatro.common.bean.BaseBean

/**
 * Returns null for a null or empty list, and also when element 0 is itself null.
 */
fun <T> List<T>?.getFirst(): T? {
	return if ((this?.size ?: 0) > 0) {
		this!![0]
	} else {
		null
	}
}

/**
 * A Double is cut toward zero, so 3.9 gives 3, while "3.5" and any Long give null.
 */
fun Any?.miniToIntOrNull(): Int? {
	return when (this) {
		is String -> {
			this.toIntOrNull()
		}
		
		is Int -> {
			this
		}
		
		is Double -> {
			this.toInt()
		}
		
		else -> {
			null
		}
	}
}

fun Any?.miniToLongOrNull(): Long? {
	return when (this) {
		is String -> {
			this.toLongOrNull()
		}
		
		is Long -> {
			this
		}
		
		is Int -> {
			this.toLong()
		}
		
		is Double -> {
			this.toLong()
		}
		
		else -> {
			null
		}
	}
}

fun Map<*, *>?.miniMapIntValue(key: Any?, defValue: Int): Int {
	// Only a stored Double is used, so 2.7 gives 2, but an Int value gives defValue.
	return (this?.get(key) as? Double ?: defValue).toInt()
}

fun Map<*, *>?.miniMapStringValue(key: Any?, defValue: String): String {
	return (this?.get(key) as? String ?: defValue)
}

fun Map<*, *>?.miniMapLongValue(key: Any?, defValue: Long): Long {
	return (this?.get(key) as? Double ?: defValue).toLong()
}

fun <T> MutableList<T>.swap(index1: Int, index2: Int) {
	val tmp = this[index1]
	this[index1] = this[index2]
	this[index2] = tmp
}

/**
 * Joins each bean's own JSON with commas inside brackets, so an empty list gives "[]".
 */
fun <T : BaseBean> List<T>.toJson(): String {
	return buildString {
		append("[")
		this@toJson.forEachIndexed { index, bean ->
			if (index > 0) {
				append(",")
			}
			append(bean.toJson())
		}
		append("]")
	}
}
