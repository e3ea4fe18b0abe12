/*
 * Stateless measure policy shared through INSTANCE; it ignores the measurables in the list, so the
 * resulting layout size comes only from the width and height unpacked from the packed value j.
 */
package compose;

import java.util.List;

import ui.layout.MeasureResult;
import ui.layout.MeasureScope;

import ui.measure.MeasurePolicyBase;

import ui.unit.SizeUtil;

import util.collections.CollectionUtil;

public final class MeasurePolicy implements MeasurePolicyBase {
    public static final MeasurePolicy INSTANCE = new MeasurePolicy();

    @Override // ui.measure.MeasurePolicyBase
    public final MeasureResult measure(MeasureScope measureScope, List list, long j) {
        return measureScope.layout(SizeUtil.getWidth(j), SizeUtil.getHeight(j), CollectionUtil.EMPTY, UnitLambda.instance);
    }
}
