/*
 * Response of type 4113 holding one 16-bit next-stage status after the base response header. parse
 * reads it plus the frame status, and toMap reports it under "nextStageStatus".
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

import java.util.HashMap;

public class GoToNextStageIn3ArcTestResponse extends ResponseMessage
{
    public UInt16 nextStageStatus;

    public GoToNextStageIn3ArcTestResponse()
    {
    }

    public static int getResponseHeaderLength()
    {
        // The base response header plus two bytes for nextStageStatus.
        return ResponseMessage.getResponseHeaderLength() + 2;
    }

    @Override
    public int parse(byte[] p)
    {
        int stopIndex = super.parse(p);

        // The status is read from the two bytes after nextStageStatus, but stopIndex is not moved
        // past them, so callers get the offset of the status bytes.
        nextStageStatus=UInt16.getUInt16(p[stopIndex++],p[stopIndex++]);
        setStatus(UInt16.getUInt16(p[stopIndex],p[stopIndex + 1]).getIntValue());

        return stopIndex;
    }

    @Override
    public HashMap<String,Object> toMap()
    {
        HashMap<String, Object> m = new HashMap<String, Object>();
        m.put("nextStageStatus", Integer.valueOf(getNextStageStatus()));
        return m;
    }

    public int getNextStageStatus()
    {
        // nextStageStatus is null until parse runs, so this needs parse first.
        return nextStageStatus.getIntValue();
    }

    @Override
    public void setStatus(int status)
    {
        super.setStatus(status);
    }

    @Override
    public int getType()
    {
        return 4113;
    }

    @Override
    public String getMessageName()
    {
        return "goToTheNextStageIn3ArcTestResponse";
    }
}
