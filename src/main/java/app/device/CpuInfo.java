/*
 * Reports the processor count that the Java runtime says is available.
 */
package app.device;

public final class CpuInfo
{
    private CpuInfo() {}
    
    public static int getCpuCount()
    {
        return Runtime.getRuntime().availableProcessors();
    }
}
