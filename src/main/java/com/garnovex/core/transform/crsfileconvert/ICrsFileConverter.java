package com.garnovex.core.transform.crsfileconvert;

/**
 * CRS is the in-memory form that a converter reads from one file path and writes back to one.
 */
public interface ICrsFileConverter<CRS> {
    /**
     * 文件转坐标系
     *
     * @param path 文件路径
     * @return 返回坐标系统
     */
    CRS toCrs(String path);

    /**
     * 转换到文件输出
     *
     * @param crs        坐标系
     * @param outputPath 输出路径(文件名，不需要后缀名，根据自己实现的格式)
     * @return 返回保存结果  true 标示保存 false 标示保存失败
     */
    boolean toFile(CRS crs, String outputPath);
}
