/*
 * Shows check-wrapped combined control modes as rows with each mode's name, marking checked rows
 * as selected; getSelected reads the same check flags to report the chosen mode.
 */
package com.torbenix.module_device.ui.addcombinedcontrol.combinedcontrolset

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.CombinedControlMode

import kotlinx.android.synthetic.main.item_select_joint_control_type.view.*

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.entity.CheckWrapped

class CombinedControlModeRVAdapter :
	BaseRVAdapter<CheckWrapped<CombinedControlMode>, CombinedControlModeRVAdapter.CombinedControlTypeViewHolder>() {

	override fun onCreateViewHolder(
		parent: ViewGroup,
		viewType: Int
	): CombinedControlTypeViewHolder {
		return CombinedControlTypeViewHolder(
			mLayoutInflater.inflate(
				R.layout.item_select_joint_control_type,
				parent,
				false
			)
		)
	}

	override fun onBindViewHolder(
		holder: CombinedControlTypeViewHolder,
		position: Int
	) {
		getItem(position).apply {
			holder.itemView.apply {
				tv_type_name.text = o.modeName
				// Set on every bind, so a recycled row never keeps the previous item's selected
				// state.
				isSelected = isCheck
			}
		}


	}

	fun getSelected(): CheckWrapped<CombinedControlMode>? {
		// Returns the first checked item in list order; an empty list or no checked item gives
		// null.
		for (o in items) {
			if (o.isCheck) {
				return o
			}
		}
		return null
	}

	class CombinedControlTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

	}
}
