/*
 * Fills a bottom sheet with a RecyclerView built in onCreate, and gives the constructor's points
 * to a PointsAdapter. No click listener is set, so the sheet only displays the list.
 */
package points

import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.points.adapters.PointsAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telvilor.main.model.Point

/**
 * Bottom sheet listing the point balances of one card.
 */
class PointsDialog(activity: Activity, private val points: ArrayList<Point>) : BottomSheetDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val adapter = PointsAdapter()
        adapter.setPoints(points)
        setContentView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        })
    }
}
