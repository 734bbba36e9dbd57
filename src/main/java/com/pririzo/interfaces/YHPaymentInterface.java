package com.pririzo.interfaces;

/**
 * A payment service also receives the common events, so the payment manager can hand them on.
 */
public interface YHPaymentInterface extends YHCommonInterface {
    void RequestBuy(String productId);

    void SyncNetIapProducts(String products);

    void ShowAdDebugger();
}
