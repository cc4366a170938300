package com.branorio.bury.protocol;

import com.branorio.network.protocol.CPProtocol;
import com.branorio.network.protocol.CPProtocolAction;
import com.branorio.network.protocol.CPProtocolGroup;
import com.branorio.bury.CPUrl;

public class BuryProtocol implements CPProtocol{

    /**
     * Registers both actions at the addresses CPUrl gives now, so loading the protocol again after
     * RunningContext.URL_BURY changed sends to the new address.
     */
    @Override
    public void load(CPProtocolGroup group) {
        CPProtocolGroup.addAction(EventParam.class, new CPProtocolAction(CPUrl.BuryURL("payDataFrontService"), Void.class));
        CPProtocolGroup.addAction(RealTimeParam.class, new CPProtocolAction(CPUrl.BuryURL("payDataFrontRealTimeService"), Void.class));
    }
}
