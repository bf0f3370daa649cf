package compat;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The Compose layout entry points that the hand-expanded layouts of the explicit-composer code
 * use and that the libraries publish only to inlined code: the UI node factory and setters, the
 * Row, Column and Box measure policies and the layout scope instances.
 */
public final class ComposeInternals {
    private ComposeInternals() {
    }

    /** Factory of a UI layout node. */
    public static Function0<Object> nodeConstructor() {
        return cast(ComposeUiNode.Companion.getConstructor());
    }

    /** Setter of a node's measure policy. */
    public static Function2<Object, Object, Unit> setMeasurePolicy() {
        return cast(ComposeUiNode.Companion.getSetMeasurePolicy());
    }

    /** Setter of a node's density. */
    public static Function2<Object, Object, Unit> setDensity() {
        return cast(ComposeUiNode.Companion.getSetDensity());
    }

    /** Setter of a node's layout direction. */
    public static Function2<Object, Object, Unit> setLayoutDirection() {
        return cast(ComposeUiNode.Companion.getSetLayoutDirection());
    }

    /** Setter of a node's modifier. */
    public static Function2<Object, Object, Unit> setModifier() {
        return cast(ComposeUiNode.Companion.getSetModifier());
    }

    /** Setter of the composition locals a node's modifiers read. */
    public static Function2<Object, Object, Unit> setResolvedCompositionLocals() {
        return cast(ComposeUiNode.Companion.getSetResolvedCompositionLocals());
    }

    /** Setter of a node's composite key hash. */
    public static Function2<Object, Object, Unit> setCompositeKeyHash() {
        return cast(ComposeUiNode.Companion.getSetCompositeKeyHash());
    }

    /** The remembered measure policy of a Row. */
    public static MeasurePolicy rowMeasurePolicy(Arrangement.Horizontal arrangement, Alignment.Vertical alignment,
            Composer composer, int changed) {
        return RowKt.rowMeasurePolicy(arrangement, alignment, composer, changed);
    }

    /** The remembered measure policy of a Column. */
    public static MeasurePolicy columnMeasurePolicy(Arrangement.Vertical arrangement, Alignment.Horizontal alignment,
            Composer composer, int changed) {
        return ColumnKt.columnMeasurePolicy(arrangement, alignment, composer, changed);
    }

    /** The remembered measure policy of a Box. */
    public static MeasurePolicy boxMeasurePolicy(Alignment alignment, boolean propagateMinConstraints,
            Composer composer, int changed) {
        return BoxKt.rememberBoxMeasurePolicy(alignment, propagateMinConstraints, composer, changed);
    }

    /** The scope of a Row's content. */
    public static RowScope rowScope() {
        return RowScopeInstance.INSTANCE;
    }

    /** The scope of a Column's content. */
    public static ColumnScope columnScope() {
        return ColumnScopeInstance.INSTANCE;
    }

    /** The scope of a Box's content. */
    public static BoxScope boxScope() {
        return BoxScopeInstance.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object value) {
        return (T) value;
    }
}
