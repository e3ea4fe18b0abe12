package com.samsung.android.sdk.moneta.basicdomain.service

import android.content.Context
import android.content.ServiceConnection
import android.util.Log

import g80.j_2
import g80.o_2
import g80.s_2
import g80.u_2
import g80.v_2

import i90.i

import j90.w

import profile.MyProfileServiceImpl

import t70.m0_2

import v90.r_2

import w70.b0_2
import w70.k0_2
import w70.m_2
import w70.q_2

import z70.n_2
import z70.t_2

/**
 * One function object for several lambda bodies; [lambdaIndex] picks the body that runs
 * over the two captured values.
 */
class SwitchFunction1(
    @JvmField val lambdaIndex: Int,
    @JvmField val firstCapture: Any?,
    @JvmField val secondCapture: Any?
) : (Any?) -> Any? {

    /**
     * Each index expects its own capture types; a mismatched index and captures throws
     * ClassCastException at the cast.
     */
    override fun invoke(argument: Any?): Any? {
        return when (lambdaIndex) {
            0 -> {
                // Runs on cancellation so the binding does not outlive the request.
                // Context.unbindService throws IllegalArgumentException for a connection that is
                // not bound.
                Log.i("Moneta:sdk:[1.0.57]@" + "BasicDomain-MyProfileServiceImpl",
                        "[bindService] cancelled - unbinding service")
                ((firstCapture as MyProfileServiceImpl).context as Context)
                        .unbindService(secondCapture as MyProfileServiceConnection)
                Unit
            }
            1 -> {
                Log.i("Moneta:sdk:[1.0.57]@" + "BasicDomain-MyProfileServiceImpl",
                        "[getMyFamilyUsingService] cancelled - unbinding service")
                ((firstCapture as MyProfileServiceImpl).context as Context)
                        .unbindService(secondCapture as ServiceConnection)
                Unit
            }
            // Tries three name sources in a fixed order: the set from r, then the set from s, then
            // the map from t. A name in none of them returns null.
            2 -> {
                val memberScope = firstCapture as o_2
                val context = secondCapture as v7.o_2
                val name = argument as s80.e_2
                val nestedClassIndex: i = memberScope.r
                val ownerDescriptor: t70.e_2 = memberScope.n
                var result: t70.e_2? = null
                if ((nestedClassIndex.invoke() as Set<*>).contains(name)) {
                    val finder: y70.b_2 = (context.a_4 as f80.a_2).b
                    val classId: s80.b_2 = z80.d_2.f(ownerDescriptor)!!.d(name)
                    val packageFqName: s80.c_2 = classId.a
                    // Nested-class names are joined with '$', so package a.b with relative name
                    // Outer.Inner gives class name a.b.Outer$Inner.
                    val relativeName = r_2.y(classId.b.a.a, '.', '$')
                    val className = if (!packageFqName.a.c()) packageFqName.a.a + "." + relativeName else relativeName
                    // A class the loader cannot find leaves the result null rather than throwing.
                    val loadedClass: Class<*>? = u40.c_2.j(finder.a as ClassLoader, className)
                    val javaClass: n_2? = if (loadedClass != null) n_2(loadedClass) else null
                    if (javaClass != null) {
                        result = j_2(context, ownerDescriptor, javaClass, null)
                    }
                } else if ((memberScope.s.invoke() as Set<*>).contains(name)) {
                    val generated: r60.c_2 = h40.b_2.p()
                    ((context.a_4 as f80.a_2).x as a90.a_2).c(ownerDescriptor, name, generated, context)
                    val generatedClasses: q60.g_2 = h40.b_2.g(generated)
                    val count = generatedClasses.c()
                    // No generated class gives null and exactly one is returned. Two or more with
                    // the same name throws, because the name must map to a single class.
                    if (count != 0) {
                        if (count != 1) {
                            throw IllegalStateException(("Multiple classes with same name are generated: " + generatedClasses)
                                    .toString())
                        }
                        result = q60.o_2.a1(generatedClasses) as t70.e_2
                    }
                } else {
                    val enumField = (memberScope.t.invoke() as Map<*, *>)[name] as t_2?
                    if (enumField != null) {
                        val components = context.a_4 as f80.a_2
                        val storageManager: i90.o_2 = components.a
                        // The member-name computation is bound to the same storage manager that
                        // builds the entry.
                        val memberNamesComputer = g80.l_2(memberScope, 2)
                        val lockBasedStorageManager = storageManager as i90.l_2
                        val enumMemberNames = i(lockBasedStorageManager, memberNamesComputer)
                        result = q_2.s0(components.a, memberScope.n, name, enumMemberNames,
                                da.a_2.S(context, enumField), components.j.c(enumField))
                    }
                }
                result
            }
            3 -> {
                // A name equal to the function's own name yields only that function's collection.
                // Any other name combines both member-scope lookups for that name.
                val function: m_2 = firstCapture as k0_2
                val memberScope = secondCapture as o_2
                val accessorName = argument as s80.e_2
                val collection: Collection<*>
                if (function.name == accessorName) {
                    collection = h40.b_2.N(function) as Collection<*>
                } else {
                    val list = memberScope.N(accessorName)
                    collection = q60.o_2.X0(memberScope.O(accessorName), list)
                }
                collection
            }
            // Prefers a Kotlin class with metadata for the requested name, and falls back to the
            // Java class only when the lookup ends in g80.t_2.h.
            4 -> {
                val memberScope = firstCapture as v_2
                val ownerContext: v7.o_2 = memberScope.b
                val context = secondCapture as v7.o_2
                val components = context.a_4 as f80.a_2
                val request = argument as g80.r_2
                val jPackage: b0_2 = memberScope.o
                val classId = s80.b_2(jPackage.p, request.a)
                var javaClass: n_2? = request.b
                var kotlinClassResult: l8.c_2? = null
                // A known Java class is reloaded by its own fqName. Without one, the finder is
                // queried by the package-relative class id.
                if (javaClass != null) {
                    val kotlinClassFinder: e7.b_2 = components.c
                    (ownerContext.a_4 as f80.a_2).d.c().c
                    val fqName: s80.c_2? = javaClass.c()
                    if (fqName != null) {
                        val binaryName: String? = fqName.a.a
                        if (binaryName != null) {
                            val loadedClass: Class<*>? = u40.c_2.j(kotlinClassFinder.a, binaryName)
                            if (loadedClass != null) {
                                val kotlinClass: y70.c_2? = u5.a_2.e(loadedClass)
                                if (kotlinClass != null) {
                                    kotlinClassResult = l8.c_2(kotlinClass)
                                }
                            }
                        }
                    }
                } else {
                    val kotlinClassFinder: e7.b_2 = components.c
                    (ownerContext.a_4 as f80.a_2).d.c().c
                    kotlinClassResult = kotlinClassFinder.a(classId, p80.e_2.g)
                }
                val kotlinClass: y70.c_2? = if (kotlinClassResult != null) kotlinClassResult.a as y70.c_2 else null
                val kotlinClassId: s80.b_2? = if (kotlinClass != null) z70.c_2.a(kotlinClass.a) else null
                var result: t70.e_2? = null
                // Continues only when no Kotlin class id was found, or when both g() and c are
                // false. Otherwise the result stays null.
                if (kotlinClassId == null || !kotlinClassId.g() && !kotlinClassId.c) {
                    var lookupResult: da.a_2 = g80.t_2.h
                    if (kotlinClass != null) {
                        // Only CLASS-kind metadata is deserialized into a descriptor. Any other
                        // kind gives u_2.h, which ends with a null result.
                        if (kotlinClass.b.d == m80.a_2.CLASS) {
                            val deserializedResolver: l80.e_2 = (ownerContext.a_4 as f80.a_2).d
                            val classData: f90.d_2? = deserializedResolver.g(kotlinClass)
                            val descriptor: t70.e_2? = if (classData == null) {
                                null
                            } else {
                                deserializedResolver.c().t.a(z70.c_2.a(kotlinClass.a), classData)
                            }
                            if (descriptor != null) {
                                lookupResult = s_2(descriptor)
                            }
                        } else {
                            lookupResult = u_2.h
                        }
                    }
                    // s_2 carries the descriptor and u_2 stops with null. t_2 falls back to the
                    // Java class, and any other value throws.
                    if (lookupResult is s_2) {
                        result = lookupResult.h
                    } else if (lookupResult !is u_2) {
                        if (lookupResult !is g80.t_2) {
                            throw androidx.room.c_2(9)
                        }
                        if (javaClass == null) {
                            val finder: y70.b_2 = components.b
                            val packageFqName: s80.c_2 = classId.a
                            val relativeName = r_2.y(classId.b.a.a, '.', '$')
                            val className = if (!packageFqName.a.c()) packageFqName.a.a + "." + relativeName else relativeName
                            val loadedClass: Class<*>? = u40.c_2.j(finder.a as ClassLoader, className)
                            javaClass = if (loadedClass != null) n_2(loadedClass) else null
                        }
                        val fqName: s80.c_2? = if (javaClass != null) javaClass.c() else null
                        // The Java class is attached only when fqName.b() equals this package's p,
                        // so classes from other packages are rejected.
                        if (fqName != null && !fqName.a.c() && fqName.b() == jPackage.p) {
                            result = j_2(context, jPackage, javaClass!!, null)
                        }
                    }
                }
                result
            }
            5 -> {
                val enumEntries = firstCapture as v7.j_2
                val classDescriptor = secondCapture as h90.i
                val deserializationContext: f90.k_2 = classDescriptor.v
                val name = argument as s80.e_2
                // A name with no entry proto returns null instead of a descriptor.
                val entryProto = (enumEntries.b as LinkedHashMap<*, *>)[name] as n80.v_2?
                if (entryProto != null) {
                    q_2.s0((deserializationContext.a as f90.i).a, classDescriptor, name, enumEntries.d as i,
                            h90.a_2((deserializationContext.a as f90.i).a,
                                    com.google.android.gms.internal.kids.c_2(9, classDescriptor, entryProto)),
                            m0_2.h)
                } else {
                    null
                }
            }
            6 -> {
                val enhancement = firstCapture as eb.a_2
                val typeAndQualifiers = secondCapture as k80.a_2
                val type: m90.d_2? = typeAndQualifiers.a
                val annotated = argument as u70.b_2
                // For this annotation type, returns true when g is set or the enhancement targets
                // type-parameter bounds.
                if (annotated is g80.f_2) {
                    if (annotated.g || enhancement.o == c80.a_2.TYPE_PARAMETER_BOUNDS) {
                        return true
                    }
                }
                if (type != null) {
                    val classifier: t70.h_2? = (type as w).v0().j()
                    if (classifier != null && q70.i.r(classifier) != null) {
                        val targetArgument: Any? = c80.b_2.c(annotated, q70.o_2.t)
                        if (targetArgument != null) {
                            val targets = c80.b_2.a(targetArgument, false)
                            // An empty target list falls through to false.
                            if (!targets.isEmpty()) {
                                // annotated as nullable only when the annotation targets TYPE
                                for (target in targets) {
                                    if (target as String == "TYPE") {
                                        return true
                                    }
                                }
                                return false
                            }
                        }
                    }
                }
                false
            }
            7 -> {
                val qualifiersByIndex = firstCapture as k80.r_2?
                val defaultQualifiers = secondCapture as Array<k80.e_2>
                // Stored per-index qualifiers take priority over the defaults. An index outside
                // the default array gives k80.e_2.e rather than throwing.
                val index = (argument as Number).toInt()
                if (qualifiersByIndex != null) {
                    val qualifiers = qualifiersByIndex.a.get(index) as k80.e_2?
                    if (qualifiers != null) {
                        return qualifiers
                    }
                }
                if (index >= 0 && index < defaultQualifiers.size) defaultQualifiers[index] else k80.e_2.e
            }
            8 -> {
                val setting = firstCapture as com.samsung.android.scloud.lib.setting.f_2
                val lock = setting.c
                val listener = secondCapture as y90.k_2
                // Holds setting.c so the removal does not interleave with other code synchronized
                // on it. Removing an absent listener changes nothing.
                synchronized(lock) {
                    (setting.d as ArrayList<Any?>).remove(listener)
                }
                Unit
            }
            9 -> {
                val secondDescriptor = argument as t70.c_2
                val strategy = firstCapture as v80.k_2
                val firstDescriptor = secondCapture as t70.c_2
                // The captured descriptor is passed first and the argument second, so the order
                // given to d is fixed.
                strategy.d(firstDescriptor, secondDescriptor)
                Unit
            }
            else -> {
                val invalid = argument as y0.k_2
                // takes the next snapshot id under the global lock
                val id = synchronized(y0.m_2.c) {
                    val current = y0.m_2.e
                    // The id is read and advanced in one lock, so callers here never share an id.
                    // For example, with e at 5 this returns 5 and leaves 6.
                    y0.m_2.e = 1 + current
                    current
                }
                y0.b_2(id, invalid, firstCapture as ((Any) -> Unit)?, secondCapture as ((Any) -> Unit)?)
            }
        }
    }
}
