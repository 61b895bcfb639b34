/*
 * Forwards a completed product purchase from the account screen to its presenter.
 */
package com.server.auditor.ssh.client.navigation.account

internal fun AccountStartScreen.productPurchased() {
    presenter.onProductPurchased()
}
