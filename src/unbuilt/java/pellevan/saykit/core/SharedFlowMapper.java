/*
 * A Flow over a MutableSharedFlow that collects through a SharedFlowMapCollector wrapped around
 * the caller's collector.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableSharedFlow;

public final class SharedFlowMapper implements Flow {
    public final Flow upstream;

    public SharedFlowMapper(MutableSharedFlow source) {
        this.upstream = source;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object result = this.upstream.collect(new SharedFlowMapCollector(collector), continuation);
        // A suspended collection returns the suspension marker so the caller can resume later; a
        // completed one returns Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
