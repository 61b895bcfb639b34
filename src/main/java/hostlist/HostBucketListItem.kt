package hostlist

import com.server.auditor.ssh.client.models.HostBucketWrapper

/** A bucket as a row of a host list. */
class HostBucketListItem(val bucket: HostBucketWrapper) : HostListItem
