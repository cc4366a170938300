package com.talrinor.bury.protocol;

import com.branorio.network.protocol.CPProtocol;
import com.branorio.network.protocol.CPProtocolAction;
import com.branorio.network.protocol.CPProtocolGroup;
import com.talrinor.bury.CPUrl;

public class BuryProtocol implements CPProtocol{
    static {
        CPProtocolGroup.addAction(EventParam.class, new CPProtocolAction(CPUrl.BuryURL("payDataFrontService"), Void.class));
        CPProtocolGroup.addAction(RealTimeParam.class, new CPProtocolAction(CPUrl.BuryURL("payDataFrontRealTimeService"), Void.class));
    }

    @Override
    public void load(CPProtocolGroup group) {

    }
}
