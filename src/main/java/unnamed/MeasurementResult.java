/*
 * Notification of type 8193 whose parse decodes a fixed 964-byte frame into 16-bit values. These
 * are a temperature, the red, green and two auxiliary arrays, a calibration, twelve readings,
 * thresholds, a baseline, a sample count and 32 parameter records, followed by the status from the
 * last two bytes. parse also keeps a copy of the body bytes, and every getter depends on parse
 * having run.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;
import com.velnovel.singular.mobile.dci.measurement.MeasurementParam;

public class MeasurementResult extends Notification
{
    public UInt16 temperature;
    public UInt16 calibration;
    public UInt16 reading1;
    public UInt16 reading2;
    public UInt16 reading3;
    public UInt16 reading4;
    public UInt16 reading5;
    public UInt16 reading6;
    public UInt16 reading7;
    public UInt16 reading8;
    public UInt16 reading9;
    public UInt16 reading10;
    public UInt16 reading11;
    public UInt16 reading12;
    public UInt16 baseline;
    public UInt16 sampleCount;
    public UInt16[] redValues =new UInt16[72];
    public UInt16[] greenValues =new UInt16[64];
    public UInt16[] thresholds =new UInt16[6];
    public UInt16[] auxValues =new UInt16[64];
    public UInt16[] auxValues2 =new UInt16[64];
    public MeasurementParam[] measurementParams=new MeasurementParam[32];//总共32条
    /**
     * Holds bytes 8 to 961 of the frame, which is everything between the temperature and the
     * status.
     */
    public byte[] rawData=new byte[954];

    public MeasurementResult()
    {
    }

    public static int getSize()
    {
        // A 6-byte notification prefix, 956 bytes of body fields and 2 status bytes.
        return 964;
    }

    @Override
    public int parse(byte[] buffer)
    {
        // Notification.parse leaves the index at 6, so the temperature is bytes 6-7. Tracing on,
        // the red values end at 152, the green at 280, the readings at 306, the thresholds at 318,
        // both auxiliary arrays at 574, and baseline plus sampleCount at 578.
        int stopIndex = super.parse(buffer);
        temperature = UInt16.getUInt16(buffer[stopIndex++], buffer[stopIndex++]);

        stopIndex = parseValues(buffer,redValues, stopIndex, 72);
        stopIndex = parseValues(buffer,greenValues, stopIndex, 64);
        calibration = UInt16.getUInt16(buffer[stopIndex++], buffer[stopIndex++]);
        reading1 = UInt16.getUInt16(buffer[stopIndex++], buffer[stopIndex++]);
        reading2 = UInt16.getUInt16(buffer[stopIndex++], buffer[stopIndex++]);
        reading3 = UInt16.getUInt16(buffer[stopIndex++], buffer[stopIndex++]);
        reading4 = UInt16.getUInt16(buffer[stopIndex++], buffer[stopIndex++]);
        reading5 = UInt16.getUInt16(buffer[stopIndex++], buffer[stopIndex++]);
        reading6 = UInt16.getUInt16(buffer[stopIndex++], buffer[stopIndex++]);
        reading7 = UInt16.getUInt16(buffer[stopIndex++], buffer[stopIndex++]);
        reading8 = UInt16.getUInt16(buffer[stopIndex++], buffer[stopIndex++]);
        reading9 = UInt16.getUInt16(buffer[stopIndex++], buffer[stopIndex++]);
        reading10 = UInt16.getUInt16(buffer[stopIndex++], buffer[stopIndex++]);
        reading11 = UInt16.getUInt16(buffer[stopIndex++], buffer[stopIndex++]);
        reading12 = UInt16.getUInt16(buffer[stopIndex++], buffer[stopIndex++]);
        stopIndex = parseValues(buffer,thresholds, stopIndex, 6);
        stopIndex = parseValues(buffer,auxValues, stopIndex, 64);
        stopIndex = parseValues(buffer,auxValues2, stopIndex, 64);
        baseline = UInt16.getUInt16(buffer[stopIndex++], buffer[stopIndex++]);
        sampleCount = UInt16.getUInt16(buffer[stopIndex++], buffer[stopIndex++]);
        // stopIndex stays at 578 inside the loop, and record i starts at 578 + 12*i, so record 31
        // covers bytes 950 to 961.
        for (int i = 0; i < measurementParams.length; i++)
        {
            // each parameter occupies 12 bytes
            int k = i * 12 + stopIndex;
            MeasurementParam p = new MeasurementParam();
            p.setValue(UInt16.getUInt16(buffer[k++], buffer[k++]));
            p.setAge(UInt16.getUInt16(buffer[k++], buffer[k++]));
            p.setQuality(UInt16.getUInt16(buffer[k++], buffer[k++]));
            p.setActive(UInt16.getUInt16(buffer[k++], buffer[k++]));
            p.setMin(UInt16.getUInt16(buffer[k++], buffer[k++]));
            p.setMax(UInt16.getUInt16(buffer[k++], buffer[k++]));
            p.setPosition(i);
            measurementParams[i] = p;
        }
        // Skips all 32 records to offset 962, where the two status bytes sit; this is also the
        // returned index.
        stopIndex+=12*32;
        setStatus(UInt16.getUInt16(buffer[stopIndex], buffer[stopIndex + 1]).getIntValue());
        // Offset 8 skips the prefix and the temperature, and 954 bytes end at 961, just before the
        // status.
        System.arraycopy(buffer, 8, rawData, 0, 954);
        return stopIndex;
    }

    /**
     * Packs the 64 auxValues entries as low byte then high byte, giving 128 bytes.
     */
    public byte[] getGreenBytes()
    {
        byte[] b = new byte[auxValues.length * 2];
        for (int index = 0, byteIndex = 0; index < auxValues.length; index++)
        {
            b[byteIndex++] = auxValues[index].getByteL();
            b[byteIndex++] = auxValues[index].getByteH();
        }
        return b;
    }
    public byte[] getRawData()
    {
        // Returns the internal array itself, so any change made by the caller shows up in this
        // object.
        return rawData;
    }


    /**
     * Uses the same low-then-high packing for greenValues, turning 64 values into 128 bytes.
     */
    public byte[]getGreenBytes2()
    {
        byte[] b = new byte[greenValues.length * 2];
        for (int index = 0, byteIndex = 0; index < greenValues.length; index++)
        {
            b[byteIndex++] = greenValues[index].getByteL();
            b[byteIndex++] = greenValues[index].getByteH();
        }
        return b;
    }

    public MeasurementParam[] getMeasurementParams()
    {
        return measurementParams;
    }

    @Override
    public void setStatus(int status)
    {
        super.setStatus(status);
    }

    @Override
    public int getType()
    {
        return 8193;
    }

    @Override
    public String getMessageName()
    {
        return "measurementResultsNotification";
    }

    /**
     * Fills d[0] to d[length-1] from 2*length bytes starting at stopIndex and returns the next
     * offset. For the thresholds, 6 values starting at 306 read bytes 306 to 317 and return 318. d
     * must hold at least length entries.
     */
    public final int parseValues(byte[] buffer, UInt16[] d, int stopIndex, int length)
    {
        int k=0;
        for (int index = 0; index < length*2; index += 2)
        {
            d[k]=UInt16.getUInt16(buffer[stopIndex + index], buffer[stopIndex + 1 + index]);
            k++;
        }
        return stopIndex + length * 2;
    }
}
