/*
 * Builds the VIP product card body as a hand-written column. It opens groups, creates or reuses a
 * layout node and pushes measure policy, composition locals, key hash and modifier into it. It
 * then emits title, divider, body, price row and pay types in that order. Every start call is
 * paired with an end call in reverse order, so children must be added or removed between the
 * innermost group start and its end.
 */
@file:Suppress("INVISIBLE_REFERENCE") // the layout node API is @PublishedApi internal, as compiled code calls it
@file:OptIn(InternalComposeApi::class)

package vip.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

import com.brirarix.reader.vip.data.VipProduct

class ProductCardContent(
    private val product: VipProduct,
    private val param: VipParam
): (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(
        cardScope: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        // The mask keeps bits 0, 4 and 6. For example, changed = 16 gives 16 and skips when the
        // composer allows it, while 17 (lowest bit set) gives 17 and always runs.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Column { ... } emitted with an explicit composer
        composer.startReplaceableGroup(-483455358)
        val measurePolicy = callComposable(composer, 0) { columnMeasurePolicy(Arrangement.Top, Alignment.Start) }
        composer.startReplaceableGroup(-1323940314)
        // Hash and locals are read before the node is created or reused, so the node receives the
        // values for this position in the composition.
        val compositeKeyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val factory = ComposeUiNode.Constructor
        val modifier = composer.materialize(Modifier)
        if (composer.applier !is Applier<*>) {
            invalidApplier()
        }
        composer.startReusableNode()
        // On first composition a new node is built from the factory; on recomposition the node
        // already in this slot is reused.
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).apply {
            set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        }
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        // The hash is remembered in the slot table, so it is pushed to the node only on insert or
        // when it changes.
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            composer.updateRememberedValue(compositeKeyHash)
            composer.apply(compositeKeyHash, setCompositeKeyHash)
        }
        Updater<ComposeUiNode>(composer).set(modifier, ComposeUiNode.SetModifier)
        composer.startReplaceableGroup(2058660585)
        VipCardTitle(
            "解锁百万精品小说",
            product.discount,
            composer, 6)
        VipDivider(
            composer, 0)
        VipCardBody(
            Modifier.padding(horizontal = 20.dp, vertical = 16.dp), composer, 6, 0)
        VipPriceRow(null , product , composer , 64 , 1)
        VipPayTypes(product , param , composer , 8)
        // Closes the content group, then the node, then the two outer groups, mirroring the order
        // they were opened.
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
    }
}
