package com.dradera.ap.bean;

import java.util.List;

/**
 * Pay ways the server offers for an order (PayFacade.payInit): {"gateWayList":[{"id":1}, ...]}
 * with id 1 支付宝, 10 余额, 12 微信.
 */
public class GateWay {
    private List<BeyWay> gateWayList;

    public List<BeyWay> getGateWayList() {
        return gateWayList;
    }

    public static class BeyWay {
        private int id;

        public int getId() {
            return id;
        }
    }
}
