package com.server.auditor.ssh.client.fragments.sftp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.activity.addCallback
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.models.HostBucketWrapper
import com.server.auditor.ssh.client.presenters.sftp.AwsBucketsListPresenter
import app.hosts.view.HostBucketSelectionView
import hostlist.HostBucketListItem
import hostlist.HostListItem
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/**
 * Lists the buckets handed in under [BUCKETS]; the one picked becomes the activity's result under [BUCKET]. Back
 * returns without one.
 */
class AwsBucketsListScreen : MvpAppCompatFragment(), HostBucketSelectionView {

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private val presenter by moxyPresenter {
        AwsBucketsListPresenter((requireArguments().getSerializable(BUCKETS) as List<HostBucketWrapper>).toTypedArray())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.screen_aws_buckets_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (view as ListView).setOnItemClickListener { _, _, position, _ -> presenter.onListItemClicked(position) }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { presenter.onBackButtonClicked() }
    }

    override fun initView(hostList: List<HostListItem>) {
        val names = hostList.map { (it as HostBucketListItem).bucket.name }
        (requireView() as ListView).adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, names)
    }

    override fun finishSelection(hostBucketWrapper: HostBucketWrapper) {
        requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra(BUCKET, hostBucketWrapper))
        requireActivity().finish()
    }

    override fun navigateUp() {
        requireActivity().finish()
    }

    companion object {
        /** The intent action of FragmentNavigationContainerActivity that opens this screen. */
        const val ACTION = "awsBucketsListScreen"

        /** The extra with the buckets to pick from (an ArrayList of [HostBucketWrapper]). */
        const val BUCKETS = "buckets"

        /** The result extra with the picked bucket. */
        const val BUCKET = "bucket"
    }
}
