/*
 * Validates a UAF operation header in stages: the protocol version must equal the client version,
 * the op must be Reg, Auth or Dereg, the header appID must pass a size and match rule, and the
 * server data must fit a byte range. Each stage runs only when the previous one passed, so the
 * first failure carries through to the returned code.
 */
package cn.com.dalrevex.fido.util.uaf;

import cn.com.dalrevex.fido.bean.Version;
import cn.com.dalrevex.fido.bean.uafclient.Operation;
import cn.com.dalrevex.fido.bean.uafclient.OperationHeader;
import cn.com.dalrevex.fido.util.StringTools;
import cn.com.dalrevex.fido.util.UAFTools;

public class HeaderValid {


    // Returns 0 when the header is valid, 6 otherwise
    public static short validOPHeader(OperationHeader header, String appID) {
        int errCode = 6;
        if (header == null) {
            return (short) errCode;
        }

        // upv Version
        boolean isUpvValid;
        Version upv = header.getUpv();
        if (upv != null) {
            Integer minor = upv.minor;
            // Minor and major must both be non-null and match the client version's fields; major
            // is only compared when minor already matched.
            isUpvValid = minor != null && minor == UAFTools.getClientVersion().minor;
            Integer major = upv.major;
            isUpvValid = isUpvValid ? (major != null && major == UAFTools.getClientVersion().major) : isUpvValid;
        } else {
            isUpvValid = false;
        }

        boolean isOpValid;
        String op = header.getOp();
        if (isUpvValid) {
            isOpValid = StringTools.isValidateString(op) ? (op.equals(Operation.Reg.name()) ||
                    op.equals(Operation.Auth.name()) ||
                    op.equals(Operation.Dereg.name())) : false;
        } else {
            isOpValid = false;
        }

        // An empty appID in the header is accepted
        boolean isAppIDValid;
        String headerAppID = header.getAppID();
        if (isOpValid ){
            // Lengths are counted in bytes of the platform default charset. A non-empty appID of
            // at most 512 bytes passes if it equals the given appID ignoring case or begins with
            // "http"; a 600-byte value fails either way.
            isAppIDValid = headerAppID != null && headerAppID.getBytes().length <= 512 ?
                    (headerAppID.getBytes().length > 0 ?
                    (headerAppID.equalsIgnoreCase(appID)||headerAppID.indexOf("http")==0?true:false ) : true) : false;
        } else {
            isAppIDValid = false;
        }

        boolean isServerDataValid;
        String server_data = header.getServerData();
        // Dereg skips the server data check and takes the appID result as is; Reg and Auth need 1
        // to 1536 bytes of server data. The && stops before op is read when isAppIDValid is false,
        // and op is non-null whenever it is true.
        isServerDataValid = isAppIDValid && !op.equalsIgnoreCase(Operation.Dereg.name())?
                (StringTools.isValidateString(server_data) ?
                (server_data.getBytes().length>0 &&
                        server_data.getBytes().length <= 1536)?true:false:false):isAppIDValid;

        errCode = isServerDataValid ? 0 : 6;

        return (short) errCode;
    }
}
