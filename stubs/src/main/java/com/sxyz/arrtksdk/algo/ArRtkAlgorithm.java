// Stand-in for the AR-RTK SDK's projection engine (com.sxyz.arrtksdk, native, not served). The AR
// engine is not rebuilt: every point lands in the image centre of the set camera.
package com.sxyz.arrtksdk.algo;

import java.util.ArrayList;
import java.util.List;

public class ArRtkAlgorithm {
	private ArRtkCameraPara para = new ArRtkCameraPara();

	public void setCameraPara(ArRtkCameraPara para) {
		this.para = para;
	}

	private static ArRtkPoint2D centre(ArRtkCameraPara para) {
		return new ArRtkPoint2D(para.getWidth() / 2.0, para.getHeight() / 2.0);
	}

	public ArRtkPoint2D calcDev2Pix(ArRtkCameraPara para, ArRtkPoint3D point) {
		return centre(para);
	}

	public ArRtkPoint2D calcBlh2Pix(ArRtkCameraPara para, ArRtkCameraData data, ArRtkPoint3D point) {
		return centre(para);
	}

	public List<ArRtkPoint2D> calcBlh2Pixs(ArRtkCameraPara para, ArRtkCameraData data, List<ArRtkPoint3D> points) {
		List<ArRtkPoint2D> list = new ArrayList<ArRtkPoint2D>();
		for (int i = 0; i < points.size(); ++i) {
			list.add(centre(para));
		}
		return list;
	}
}
