/*
 * Declares the modifier-check rules as one static list. Each FunctionRule pairs a name, a list of
 * names, or a regex from BuiltinNames with a FunctionKind and a run of checks.
 */
package app.rules

import kotlin.reflect.jvm.internal.impl.util.AbstractModifierChecks

/**
 * The class is abstract and adds no members of its own. Its only content is the companion's rules
 * list.
 */
abstract class FunctionRules : AbstractModifierChecks() {

    companion object {
        @JvmField
        val rules = listOf(
                FunctionRule(BuiltinNames.arityOneName, FunctionKind.common, ArityCheck(1)),
                FunctionRule(BuiltinNames.arityTwoName, FunctionKind.common, ArityCheck(2), additionalCheck = Presentation.arityTwoCheck),
                FunctionRule(BuiltinNames.typedArityTwoName, FunctionKind.common, TypeKind.basic, ArityCheck(2), TypeKind.strict),
                FunctionRule(BuiltinNames.typedArityThreeName, FunctionKind.common, TypeKind.basic, ArityCheck(3), TypeKind.strict),
                FunctionRule(BuiltinNames.typedDefaultArityName, FunctionKind.common, TypeKind.basic, ArityCheck(), TypeKind.strict),
                FunctionRule(BuiltinNames.anyArityName, FunctionKind.common),
                FunctionRule(BuiltinNames.singleParamValueName, FunctionKind.common, ValueParameterCheck.singleValueParameter, TypeKind.basic, ValueKind.instance),
                FunctionRule(BuiltinNames.noParamName, FunctionKind.common, ValueParameterCheck.noValueParameters),
                FunctionRule(BuiltinNames.noParamAltName, FunctionKind.common, ValueParameterCheck.noValueParameters),
                FunctionRule(BuiltinNames.noParamValueName, FunctionKind.common, ValueParameterCheck.noValueParameters, ValueKind.instance),
                FunctionRule(BuiltinNames.singleParamName, FunctionKind.common, ValueParameterCheck.singleValueParameter, TypeKind.basic),
                FunctionRule(BuiltinNames.singleParamAltName, FunctionKind.common, ValueParameterCheck.singleValueParameter, TypeKind.basic),
                FunctionRule(BuiltinNames.restrictedName, FunctionKind.restricted, additionalCheck = Presentation.restrictedCheck),
                FunctionRule(BuiltinNames.singleParamKindName, FunctionKind.common, Kind.instance, ValueParameterCheck.singleValueParameter, TypeKind.basic),
                FunctionRule(BuiltinNames.singleParamNames, FunctionKind.common, ValueParameterCheck.singleValueParameter, TypeKind.basic),
                FunctionRule(BuiltinNames.noParamNames, FunctionKind.common, ValueParameterCheck.noValueParameters),
                FunctionRule(listOf(BuiltinNames.firstPairedName, BuiltinNames.secondPairedName), FunctionKind.common, additionalCheck = Presentation.pairedCheck),
                FunctionRule(BuiltinNames.singleParamExtraNames, FunctionKind.common, ExtraKind.instance, ValueParameterCheck.singleValueParameter, TypeKind.basic),
                FunctionRule(BuiltinNames.nameRegex, FunctionKind.common, ValueParameterCheck.noValueParameters, additionalCheck = Presentation.regexCheck))
    }
}
