/*
 * Shows a list of SmartLockFingerprint records as rows. onCreateViewHolder inflates the row layout
 * into a plain holder. onBindViewHolder then fills the name, type label and bound-scene text from
 * the item at that position, looking each TextView up by id on every bind.
 */
package com.torbenix.module_device.ui.deviceinfo.smartlock

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.SmartLockFingerprint

import pers.dpal.common.base.rv.BaseRVAdapter

class SmartLockFingerprintRVAdapter :
    BaseRVAdapter<SmartLockFingerprint, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            mLayoutInflater.inflate(R.layout.item_smart_lock_fingerprint_rv, parent, false)
        return SmartLockFingerprintViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val fingerprint = getItem(position)

        // Name goes in unchanged, with no formatting or empty-value handling.
        holder.itemView.findViewById<TextView>(R.id.tv_fingerprint_name).text =
            fingerprint.name

        // The idType code selects the label resource; any code other than "01" to "04" falls back
        // to the same label as "02".
        holder.itemView.findViewById<TextView>(R.id.tv_fingerprint_type).text =
            when (fingerprint.idType) {
                "01" -> context.getString(R.string.smart_lock_fingerprint_type1)
                "02" -> context.getString(R.string.new_smart_lock_fingerprint_type2)
                "03" -> context.getString(R.string.new_smart_lock_fingerprint_type3)
                "04" -> context.getString(R.string.new_smart_lock_fingerprint_type4)
                else -> context.getString(R.string.new_smart_lock_fingerprint_type2)
            }

        // TextUtils.isEmpty treats null and "" alike, so both show the no-binding-scene text; both
        // branches set the text because a recycled row would otherwise keep the previous item's
        // scene.
        if (!TextUtils.isEmpty(fingerprint.sceneName)) {
            holder.itemView.findViewById<TextView>(R.id.tv_fingerprint_bind_scene).text =
                fingerprint.sceneName
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_fingerprint_bind_scene)
                .setText(R.string.smart_lock_fingerprint_no_binding_scene)
        }
    }


    /**
     * Holds no view references, so each bind repeats the findViewById lookups.
     */
    class SmartLockFingerprintViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
