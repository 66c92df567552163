/*
 * Estimates a position from laser range measurements by least squares. The recorded laser points
 * are averaged into a local origin, and each module position is converted to east-north-up metres
 * around that origin. COBYLA in NLopt then fits a point plus a small range offset to the measured
 * distances. The solution goes back to geodetic form, its altitude is replaced by the mean, and it
 * is projected to plane coordinates into a CurrentCoordinate. The optimizer writes its answer into
 * the start array passed to it, so that array is the result.
 */
package com.garnovex.sdk4business.laser

import android.util.Log

import com.garnovex.rtk.camera.base.Transformations3D
import com.garnovex.sdk4business.bean.CurrentCoordinate
import com.garnovex.sdk4business.bean.SurveyLaserEntity
import com.garnovex.sdk4business.util.CoordTransformService
import com.garnovex.utils.UnitConversion

import kotlin.math.pow
import kotlin.math.sqrt

import org.locationtech.proj4j.datum.Ellipsoid
import org.nlopt4j.optimizer.NLopt

object NLoptHelper {

    fun calculateNLopt(controlPointList: ArrayList<SurveyLaserEntity>): CurrentCoordinate? {
        // Fewer than two measurements give no position.
        if (controlPointList.size <= 1)
            return null
        // More than five measurements go to calculateNLoptTest, which returns null for every
        // input.
        if (controlPointList.size > 5) {
            return calculateNLoptTest(controlPointList)
        }

        // The mean laser longitude, latitude and altitude become the ENU origin for every
        // conversion below; count ends equal to the list size.
        var cLon = 0.0
        var cLat = 0.0
        var cAlt = 0.0
        var count = 0
        val init = ArrayList<DoubleArray>()
        for (iLaser in controlPointList) {
            count++
            cLon += iLaser.laserLon
            cLat += iLaser.laserLat
            cAlt += iLaser.laserAlt
        }
        cLon /= count
        cLat /= count
        cAlt /= count
        var dLonAver = 0.0
        var dLatAver = 0.0
        var dAltAver = 0.0
        for (iLaser in controlPointList) {
            // Each row is a module position in metres relative to the origin plus its measured
            // distance, i.e. a sphere centre and radius that the objective fits.
            val xyz = Transformations3D.geodetic2enu(Ellipsoid.WGS84,
                iLaser.laserModuleLongitude,
                iLaser.laserModuleLatitude,
                iLaser.laserModuleAltitude,
                cLon, cLat, cAlt)
            init.add(doubleArrayOf(xyz[0],xyz[1],xyz[2],iLaser.laserDistance))

            // The laser points' own ENU positions are averaged only to give the optimizer its
            // starting guess.
            val xyzLaser = Transformations3D.geodetic2enu(Ellipsoid.WGS84,
                iLaser.laserLon,
                iLaser.laserLat,
                iLaser.laserAlt,
                cLon, cLat, cAlt)
            dLonAver += xyzLaser[0]
            dLatAver += xyzLaser[1]
            dAltAver += xyzLaser[2]
        }
        // start value: mean ENU position of the laser points, small initial range offset
        val initX = doubleArrayOf(dLonAver/controlPointList.size,dLatAver/controlPointList.size,dAltAver/controlPointList.size,0.01)

        // The returned array is initX itself, overwritten in place by the optimizer.
        val result = nLoptCobylaProcess(init, initX)
        val finalLlh = Transformations3D.enu2geodetic(Ellipsoid.WGS84,result[0], result[1], result[2],cLon, cLat, cAlt)
        // The array is ordered longitude, latitude, altitude, so the height is reset to the
        // origin's mean and indices 1 and 0 are passed as latitude and longitude.
        finalLlh[2] = cAlt
        val transformResult = CoordTransformService.getInstance().transformBLH2NEH(finalLlh[1], finalLlh[0], finalLlh[2])

        val curCoord = CurrentCoordinate()
        curCoord.pointName = ""
        curCoord.north = transformResult.y
        curCoord.east = transformResult.x
        curCoord.high = transformResult.z
        curCoord.latitude = finalLlh[1]
        curCoord.longitude = finalLlh[0]
        curCoord.altitude = finalLlh[2]
        curCoord.heightOfAntenna = 0.0
        curCoord.typeOfCoor = 1
        curCoord.localTime =  System.currentTimeMillis()
        return curCoord
    }

   /**
    * Keeps its own list holding the caller's row arrays, so later additions to the caller's list
    * do not change the objective.
    */
   class ObjectiveFunction(init:DoubleArray,data:ArrayList<DoubleArray>) : NLopt.NLopt_func {
        var data = ArrayList<DoubleArray>()
       init
        {
            this.data.addAll(data)
        }
        // sum of squared differences between measured distance and distance to x, corrected by the offset x[3]
        override fun execute(x: DoubleArray, gradient: DoubleArray): Double
        {
            var obValue = 0.0
            for (iCount in 0 until this.data.size)
            {
                // Example: module at (3,4,0) and x at the origin give distance 5; with a measured
                // 5.2 the residual is zero when x[3] is 0.2.
                val distance = sqrt((data[iCount][0] - x[0]).pow(2) + (data[iCount][1] - x[1]).pow(2) + (data[iCount][2] - x[2]).pow(2))
                obValue += (distance + x[3] - data[iCount][3]).pow(2)
            }
            // The gradient is only written when the optimizer supplies an array of the parameter
            // count.
            if (gradient.size == x.size)
            {
                gradient[0] = 2*x[0]
                gradient[1] = 2*x[1]
                gradient[2] = 2*x[2]
                gradient[3] = 2*x[3]
            }
            return  obValue
        }
    }
   /**
    * Measures how far the east, north and up components of x lie from a copy of the start point;
    * the copy keeps the reference fixed while the optimizer overwrites the start array.
    */
   class ConstraintFunction(x:DoubleArray) : NLopt.NLopt_func {
        var x0 = x.clone()
        override fun execute(x: DoubleArray, gradient: DoubleArray): Double
        {
            val distance = sqrt((x0[0] - x[0]).pow(2) + (x0[1] - x[1]).pow(2) + (x0[2] - x[2]).pow(2))

            return distance
        }
    }


    private fun nLoptSlsqpProcess(
        init:ArrayList<DoubleArray>,
        x0:DoubleArray
    ): DoubleArray {
        // The box allows plus or minus 30 m on each ENU axis and plus or minus 0.1 on the range
        // offset.
        val lowerBounds = doubleArrayOf(-30.0, -30.0, -30.0,-0.1)// lower bounds
        val upperBounds = doubleArrayOf(30.0, 30.0, 30.0,0.1)// upper bounds
        val  algorithm= 40 // SLSQP

        val  opt = NLopt(algorithm,4)
        opt.setLowerBounds(lowerBounds)
        opt.setUpperBounds(upperBounds)
        val objectFunction = ObjectiveFunction(x0,init)
        opt.setMinObjective(objectFunction)
        val isqfunction = ConstraintFunction(x0)
        opt.addInequalityConstraint(isqfunction,0.2)

        opt.setRelativeToleranceOnX(1e-8)

        // the result is stored in x0
        val result = opt.optimize(x0)
        Log.i("Show", "NLoptResult " + UnitConversion.GetValueString(x0[0], 4) + ","+
                UnitConversion.GetValueString(x0[1], 4)+"," + UnitConversion.GetValueString(x0[2], 4) )
        var  strLog:String = java.lang.String.format("found minimum at f(%d) = %f\n",result.result(), result.minValue())
        Log.i("Show", strLog )
        opt.release()
        return x0
    }
        /**
         * The search box is centred on the start: plus or minus 1.5 m east and north, 0.2 m up,
         * and an offset within plus or minus 0.05. For example, a start east of 2.0 limits east to
         * between 0.5 and 3.5.
         */
        fun nLoptCobylaProcess(data:ArrayList<DoubleArray>,x0: DoubleArray): DoubleArray {
        val lowerBounds = doubleArrayOf(x0[0]-1.5, x0[1]-1.5, x0[2]-0.2,-0.05)// lower bounds
        val upperBounds = doubleArrayOf(x0[0]+1.5, x0[1]+1.5, x0[2]+0.2,0.05)// upper bounds
        val algorithm = NLopt.NLOPT_LN_COBYLA
        val opt = NLopt(algorithm,4)
        opt.setLowerBounds(lowerBounds)
        opt.setUpperBounds(upperBounds)
        val objectFunction = ObjectiveFunction(x0,data)
        opt.setMinObjective(objectFunction)
        opt.setMaxEval(10000)
        opt.setRelativeToleranceOnX(1e-8)
        // the result is stored in x0
        opt.optimize(x0)
        opt.release()
        return x0
    }

    fun calculateNLoptTest(controlPointList: ArrayList<SurveyLaserEntity>): CurrentCoordinate? {

        return null
    }

}
