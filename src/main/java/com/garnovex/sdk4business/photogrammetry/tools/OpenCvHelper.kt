/*
 * Thins out a directory of JPEG photos by deleting files, using a per-file map of positions and
 * poses supplied by the caller. initParam must run first: it copies the map, builds the shared
 * originalList sorted by path, and sets distance and pose thresholds from the spread of positions
 * and of pose index 2. startFilterPhoto then runs three passes in order: pose jumps at the end,
 * low sharpness, then an even spread of deletable photos down to targetSolveCount.
 * filterByDistance separately simplifies the position track by line distance and deletes the
 * points it drops, after re-checking each one.
 */
package com.garnovex.sdk4business.photogrammetry.tools

import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import android.util.Pair
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.CollectionUtils
import com.garnovex.sdk4business.photogrammetry.bean.DistanceData
import com.garnovex.sdk4business.photogrammetry.bean.PhotoLocPoint
import java.io.File
import java.util.stream.Collectors
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfDouble
import org.opencv.core.Scalar
import org.opencv.imgproc.Imgproc

object OpenCvHelper {
    private const val TAG = "OpenCvHelper"
    /**
     * Divisor of the largest position extent: 9 sections in straight mode, 12 in surround mode, so
     * surround mode starts with a smaller distance threshold.
     */
    private const val DISTANCE_SEGMENTATION_COUNT_STRAIGHT = 9
    private const val DISTANCE_SEGMENTATION_COUNT_SURROUND = 12

    /**
     * Weights of the pose score, the sum of weight times absolute difference over pose indexes 0,
     * 1 and 2 in that order; a difference of (1, 2, 10) scores 2 + 4 + 10 = 16.
     */
    private const val POSE_CHANGE_YAW_WEIGHT = 1
    private const val POSE_CHANGE_ROLL_WEIGHT = 2
    private const val POSE_CHANGE_PITCH_WEIGHT = 2

    /**
     * Pose scores below these limits count as a small change; filterByPoseEnd uses 1.5 times the
     * limit, so 27 in surround mode and 33 in straight mode.
     */
    private const val POSE_CHANGE_THRESHOLD_SURROUND = 18
    private const val POSE_CHANGE_THRESHOLD_STRAIGHT = 22

    /**
     * Both modes need a histogram correlation above 0.4 before two photos count as alike.
     */
    private const val COMPARE_SAME_THRESHOLD_SURROUND: Double = 0.4
    private const val COMPARE_SAME_THRESHOLD_STRAIGHT: Double = 0.4


    /**
     * Photos in the working directory that have position data, sorted by path; every check
     * addresses photos by index here, and isDelete marks last only until the next refreshParam or
     * reset.
     */
    private val originalList = mutableListOf<PhotoLocPoint>()
    /**
     * Set by calculateRotateAngle: the starting distance threshold, and the step filterByDistance
     * adds, which is always half the start.
     */
    private var distanceThresholdStart = 0.0
    private var distanceThresholdStep = 0.0
    private var yawRotationAngle = 0.0
    private var distanceSegmentationCount = DISTANCE_SEGMENTATION_COUNT_STRAIGHT
    private var compareSameThreshold = COMPARE_SAME_THRESHOLD_STRAIGHT
    private var poseChangeThreshold = POSE_CHANGE_THRESHOLD_STRAIGHT
    /**
     * Values above 2 make the pose and histogram checks also compare against the nearest kept
     * photo before the neighbour.
     */
    private var linearPointCount = 2


    /**
     * Number of photos the passes aim to keep; filterPicByDefinition and filterRemainPhoto delete
     * nothing when the photo count is at or below it.
     */
    var targetSolveCount = 10
    /**
     * File name to a pair of arrays: first holds x at 0 and y at 1, second holds three pose
     * values, of which index 2 is treated as yaw.
     */
    private var posData = mutableMapOf<String, Pair<DoubleArray, DoubleArray>>()

    /**
     * Must run before any pass. Only JPEG files with a position entry enter originalList, and
     * their x/y bounding box is tracked; the larger side feeds calculateRotateAngle, so x from 0
     * to 90 and y from 0 to 30 give 90.
     */
    fun initParam(linearPointCount: Int, file: File, posData: Map<String, Pair<DoubleArray, DoubleArray>>) {
        this.linearPointCount = linearPointCount
        originalList.clear()
        val tempPosData = mutableMapOf<String, Pair<DoubleArray, DoubleArray >>()
        tempPosData.putAll(posData)
        this.posData.clear()
        this.posData.putAll(tempPosData)
        var maxX = -Double.MAX_VALUE
        var minX = Double.MAX_VALUE
        var maxY = -Double.MAX_VALUE
        var minY = Double.MAX_VALUE
        file.listFiles()?.forEach {
            if (PhotogrammetryUtils.isJpgFile(it)) {
                this.posData[it.name]?.let {posPair->
                    if (posPair.first[0] < minX) {
                        minX = posPair.first[0]
                    }
                    if (posPair.first[0] > maxX) {
                        maxX = posPair.first[0]
                    }
                    if (posPair.first[1] < minY) {
                        minY = posPair.first[1]
                    }
                    if (posPair.first[1] > maxY) {
                        maxY = posPair.first[1]
                    }
                    originalList.add(PhotoLocPoint(it.path, posPair.first[0], posPair.first[1], false))
                }

            }
        }
        calculateRotateAngle(maxOf(maxX - minX, maxY - minY))
        if (originalList.size > 1) {
            // Sorting by path sets the order that every neighbour check uses: adjacent means
            // adjacent by file path.
            originalList.sortBy { it.filePath }
        }
    }

    /**
     * Sums the spread of non-negative and of negative yaw values over the whole map, not only
     * files in the directory. Example: yaws 10, 50, -20 and -60 give 40 + 40 = 80, which stays in
     * straight mode. A side with a single value counts its absolute value as spread, and an empty
     * side counts 0.
     */
    private fun calculateRotateAngle(max: Double) {
        var positiveMax = 0.0
        var positiveMin = 200.0
        var negativeMax = -200.0
        var negativeMin = 1.0
        var positiveCount = 0
        var negativeCount = 0
        posData.forEach{( key, posValue) ->
            if (posValue.second[2] >= 0) {
                positiveCount++
                if (posValue.second[2] < positiveMin) {
                    positiveMin = posValue.second[2]
                }
                if (posValue.second[2] > positiveMax) {
                    positiveMax = posValue.second[2]
                }
            }else {
                negativeCount++
                if (posValue.second[2] < negativeMin) {
                    negativeMin = posValue.second[2]
                }
                if (posValue.second[2] > negativeMax) {
                    negativeMax = posValue.second[2]
                }
            }
        }
        if (positiveCount == 0) {
            positiveMax = 0.0
            positiveMin = 0.0
        }else if (positiveCount == 1) {
            positiveMin = 0.0
        }
        if (negativeCount == 0) {
            negativeMax = 0.0
            negativeMin = 0.0
        }else if (negativeCount == 1) {
            negativeMax = abs(negativeMax)
            negativeMin = 0.0
        }
        val positiveRotation  = positiveMax - positiveMin
        val negativeRotation  = negativeMax - negativeMin

        Log.d(TAG, "calculateRotateAngle: positiveCount=$positiveCount,negativeCount=$negativeCount,positiveMax=$positiveMax,positiveMin=$positiveMin,negativeMax=$negativeMax,negativeMin=$negativeMin")
        yawRotationAngle = positiveRotation + negativeRotation
        Log.d(TAG, "calculateRotateAngle: positiveRotation=$positiveRotation,negativeRotation=$negativeRotation,yawRotationAngle=$yawRotationAngle")
        Log.d(TAG, "initParam: maxDistance=$max")
        // A combined spread above 100 selects the surround settings: more sections and a lower
        // pose limit.
        if (yawRotationAngle > 100) {
            distanceSegmentationCount = DISTANCE_SEGMENTATION_COUNT_SURROUND
            compareSameThreshold = COMPARE_SAME_THRESHOLD_SURROUND
            poseChangeThreshold = POSE_CHANGE_THRESHOLD_SURROUND
        }else {
            distanceSegmentationCount = DISTANCE_SEGMENTATION_COUNT_STRAIGHT
            compareSameThreshold = COMPARE_SAME_THRESHOLD_STRAIGHT
            poseChangeThreshold = POSE_CHANGE_THRESHOLD_STRAIGHT
        }
        // With a largest extent of 90 the straight mode gives a start of 10 and a step of 5;
        // surround mode gives 7.5 and 3.75.
        distanceThresholdStart = max / distanceSegmentationCount.toDouble()
        distanceThresholdStep = max / distanceSegmentationCount.toDouble() / 2
    }

    fun startFilterPhoto(file: File) {
        // Each pass works on the files the previous one left on disk, so the order changes the
        // result.
        filterByPoseEnd(file)
        filterPicByDefinition(file)
        filterRemainPhoto(file)
    }

    private fun canDeleteByPose(targetIndex: Int, deleteIndex: Int, lastIndex: Int): Boolean {
        // Pose check for removing the photo at deleteIndex: its pose is compared with the photo at
        // lastIndex and passes below poseChangeThreshold. The last photo, negative indexes and
        // missing pose entries all pass; indexes beyond the size fail.
        if (targetIndex == originalList.size - 1) {
            return true
        }
        if (deleteIndex < 0 || lastIndex < 0) {
            return true
        }
        if (originalList.size < targetIndex ||  originalList.size < deleteIndex || originalList.size < lastIndex) {
            return false
        }
        val lastPosData = posData[File(originalList[targetIndex].filePath).name] ?: return true
        val curPosData =
            posData[File(originalList[deleteIndex].filePath).name] ?: return true
        val nextPosData =
            posData[File(originalList[lastIndex].filePath).name] ?: return true
        var result = POSE_CHANGE_PITCH_WEIGHT * abs(curPosData.second[0] - nextPosData.second[0]) + POSE_CHANGE_ROLL_WEIGHT * abs(curPosData.second[1] - nextPosData.second[1]) + POSE_CHANGE_YAW_WEIGHT * abs(curPosData.second[2] - nextPosData.second[2])
        Log.d(TAG, "canDeleteByPose: lastPos:${originalList[deleteIndex].filePath}")
        Log.d(TAG, "canDeleteByPose: nextPos:${originalList[lastIndex].filePath}")
        Log.d(TAG, "canDeleteByPose: result2=$result")

        // In straight mode the score 16 from a (1, 2, 10) difference passes the limit of 22.
        if (result < poseChangeThreshold) {
            // The jump that would remain after removal, from the nearest kept photo before
            // deleteIndex to lastIndex, must also stay under 1.2 times the limit, 26.4 straight or
            // 21.6 surround; with no kept photo before it the photo stays.
            if (linearPointCount > 2) {
                var preEnableIndex = -1
                for (i in originalList.size - 1 downTo  0){
                    if (!originalList[i].isDelete){
                        if (i < deleteIndex){
                            preEnableIndex = i
                            break
                        }
                    }
                }
                if (preEnableIndex < 0){
                    return false
                }else {
                    val nextTarget = posData[File(originalList[preEnableIndex].filePath).name] ?: return true
                    result = (POSE_CHANGE_PITCH_WEIGHT * abs(nextTarget.second[0] - nextPosData.second[0])
                            + POSE_CHANGE_ROLL_WEIGHT * abs(nextTarget.second[1] - nextPosData.second[1])
                            + POSE_CHANGE_YAW_WEIGHT * abs(nextTarget.second[2] - nextPosData.second[2]))
                    Log.d(TAG, "canDeleteByPose: preLastPos:${originalList[preEnableIndex].filePath}")
                    Log.d(TAG, "canDeleteByPose: result3=$result")
                    return result < poseChangeThreshold * 1.2
                }
            }
            return true
        }
        return false
    }

    /**
     *  Checks whether the point at [targetIndex] may be deleted, judged by pose change,
     *  distance and image similarity against its neighbours.
     */
    private fun pointCanDelete(targetIndex: Int, deleteIndex: Int, lastIndex: Int): Boolean {
        // Checks run cheapest first and stop at the first failure, so the histogram comparison,
        // which decodes two or three images, runs only after the pose and distance checks pass.
        Log.d(TAG, "pointCanDelete: targetIndex=$targetIndex,lastIndex=$deleteIndex,nextIndex=$lastIndex")
        if (originalList.size < targetIndex || originalList.size < deleteIndex) {
            return false
        }
        // the last point may always be deleted
        if (targetIndex == originalList.size - 1) {
            return true
        }
        if (!canDeleteByPose(targetIndex, deleteIndex, lastIndex)) {
            Log.i(TAG, "can not delete by pose")
            return false
        } else if (!canDeleteByCompareDistance(targetIndex, deleteIndex, lastIndex)) {
            Log.i(TAG, "can not delete by distance")
            return false
        } else if (!canDeleteByCompareSame(targetIndex, deleteIndex, lastIndex)) {
            Log.i(TAG, "can not delete by compare same")
            return false
        }

        return true
    }



    /**
     * Sharpness of an image: variance of its Laplacian.
     */
    private fun getDefinition(imgPath: String): Double {
        // Converts the decoded bitmap to a Mat, applies the Laplacian into 64-bit floats, and
        // squares the standard deviation; higher values mean more edge detail.
        val startTime = System.currentTimeMillis()
        val bitmap = BitmapFactory.decodeFile(imgPath)
        val src = Mat(bitmap.height,bitmap.width,CvType.CV_8UC2,Scalar(0.0))
        Utils.bitmapToMat(bitmap,src)
        val dst = Mat()
        Imgproc.Laplacian(src, dst, CvType.CV_64F)
        val median = MatOfDouble()
        val std = MatOfDouble()
        Core.meanStdDev(dst, median, std)
        // Only the first channel's deviation is used.
        val variance = std.get(0, 0)[0].pow(2)
        Log.d(TAG, "\u6e05\u6670\u5ea6\uff1a$variance")
        dst.release()
        bitmap.recycle()
        src.release()
        Log.d(TAG, "getDefinition: cost time = ${System.currentTimeMillis() - startTime}ms")
        return variance
    }

    /**
     * Deletes photos whose sharpness is below the average, blurriest first, within a budget tied
     * to the surplus over targetSolveCount. A photo below a fifth of the average goes without
     * further checks; any other needs checkCanDeleteByDefinition to accept it.
     */
    private fun filterPicByDefinition(directory: File) {
        // This count covers every directory entry, not only JPEG files.
        if ((directory.listFiles()?.size ?: 0) < targetSolveCount) {
            return
        }
        val definitionMap = hashMapOf<String, Double>()
        var min = Int.MAX_VALUE.toDouble()
        var sum = 0.0
        directory.listFiles()?.forEach {
            if (PhotogrammetryUtils.isJpgFile(it)) {
                val currentDefinition = getDefinition(it.path)
                if (currentDefinition < min) {
                    min = currentDefinition
                }
                sum += currentDefinition
                definitionMap[it.path] = currentDefinition
            }
        }
        // The average is over JPEG files only; with 30 photos and a target of 10 the budget below
        // is ceil(20 / 4) = 5, and with 11 photos it is ceil(0.25) = 1.
        val average = sum / definitionMap.size
        // at most a quarter of the surplus photos are removed here
        var maxDeleteCount = ceil((definitionMap.size - targetSolveCount) / 4.0)
        val sortList = ArrayList(definitionMap.entries)
        // ascending by sharpness
        sortList.sortWith(Comparator { o1, o2 ->
            o1.value.compareTo(o2.value)
        })
        var deleteCount = 0
        sortList.forEach {
            if (it.value < average) {
                if (definitionMap.size >= targetSolveCount && maxDeleteCount > 0) {
                    // With an average of 100, a photo at 15 is deleted outright, while one at 60
                    // needs its neighbours to allow it.
                    if (it.value < average / 5 || checkCanDeleteByDefinition(it.key)) {
                        Log.d(TAG, "filterPicByDefinition: delete:${it.key},${it.value}")
                        // After each deletion the list is rebuilt from disk, so the neighbour
                        // indexes used by the next check match the remaining files.
                        File(it.key).delete()
                        deleteCount++
                        maxDeleteCount--
                        refreshParam(directory)
                    }
                }
            }

        }
        Log.d(TAG, "filterPicByDefinition: sum=$sum,average=$average,deleteCount=$deleteCount")
        refreshParam(directory)


    }

    /**
     * Nearest point before [targetIndex] that is not marked as deleted.
     */
    private fun findLastExistPoint(targetIndex: Int): PhotoLocPoint? {
        // Scanning downward, the first unmarked index below targetIndex is the nearest one before
        // it; null when there is none.
        for (i in originalList.size - 1 downTo 0) {
            if (!originalList[i].isDelete && i < targetIndex) {
                return originalList[i]
            }
        }
        return null
    }

    /**
     * Index of the nearest point before [targetIndex] that is not marked as deleted, or -1.
     */
    private fun findLastExistPointIndex(targetIndex: Int): Int {
        // Same scan as findLastExistPoint, returning the index instead of the point.
        for (i in originalList.size - 1 downTo 0) {
            if (!originalList[i].isDelete && i < targetIndex) {
                return i
            }
        }
        return -1
    }

    private fun checkCanDeleteByDefinition(filePath: String): Boolean {
        // An unknown path leaves the index at 0, so neither the first photo nor an unlisted file
        // is deleted here.
        var targetIndex = 0
        originalList.forEachIndexed { index, loc_point ->
            if (loc_point.filePath == filePath) {
                targetIndex = index
            }
        }
        if (targetIndex == 0) {
            return false
        }
        // Neighbours are the directly adjacent photos; for the last photo index + 1 is past the
        // end, but pointCanDelete accepts the last photo before using that index.
        return pointCanDelete(targetIndex, targetIndex - 1, targetIndex + 1)
    }

    /**
     * Rebuilds originalList from the JPEG files still on disk that have position data, clearing
     * every isDelete mark; the thresholds set by initParam are kept.
     */
    private fun refreshParam(directory: File) {
        originalList.clear()
        directory.listFiles()?.forEach {
            if (PhotogrammetryUtils.isJpgFile(it) && posData[it.name] != null) {
                originalList.add(PhotoLocPoint(it.path, posData[it.name]!!.first[0], posData[it.name]!!.first[1], false))
            }
        }
        if (originalList.size > 1) {
            originalList.sortBy { it.filePath }
        }
    }

    /**
     * Passes when the two photos around the candidate lie closer together than
     * distanceThresholdStart, so removing it leaves no wide gap. The first photo never passes. A
     * negative index or an out-of-range lastIndex leaves the distance at 0. Example: with a start
     * of 10, neighbours at (0,0) and (6,8) are exactly 10 apart, so the photo stays.
     */
    private fun canDeleteByCompareDistance(targetIndex: Int, deleteIndex: Int, lastIndex: Int) : Boolean {
        if (targetIndex == 0) {
            return false
        }
        var distance = 0.0
        if (deleteIndex >= 0 && lastIndex >= 0) {
            if (originalList.size > lastIndex) {
                distance = sqrt(
                    Math.pow(
                        (originalList[lastIndex].x - originalList[deleteIndex].x),
                        2.0
                    ) + Math.pow((originalList[lastIndex].y - originalList[deleteIndex].y), 2.0)
                )
            }
        }
        Log.d(TAG, "canDeleteByCompareDistance: distance=$distance,distanceThresholdStart=$distanceThresholdStart")
        Log.d(TAG, "canDeleteByCompareDistance: ${distance < distanceThresholdStart}")
        return distance < distanceThresholdStart
    }

    /**
     * Compares the gray histograms of neighbouring photos; similar photos may be deleted.
     */
    private fun canDeleteByCompareSame(targetIndex: Int, deleteIndex: Int, lastIndex: Int) : Boolean {
        // Passes for the last photo and whenever either index is negative.
        if (targetIndex == originalList.size - 1) {
            return true
        }
        var canDelete = true
        if (deleteIndex >= 0 && lastIndex >= 0) {
            val base = Mat()
            val grayBase = Mat()
            val test = Mat()
            val grayTest = Mat()
            val baseBitmap = BitmapFactory.decodeFile(originalList[deleteIndex].filePath)
            val testBitmap = BitmapFactory.decodeFile(originalList[lastIndex].filePath)
            Utils.bitmapToMat(baseBitmap, base)
            Utils.bitmapToMat(testBitmap, test)
            Imgproc.cvtColor(base, grayBase, Imgproc.COLOR_RGB2GRAY)
            Imgproc.cvtColor(test, grayTest, Imgproc.COLOR_RGB2GRAY)

            grayBase.convertTo(grayBase, CvType.CV_32F)
            grayTest.convertTo(grayTest, CvType.CV_32F)

            // compareHist receives the two float gray images; with CV_COMP_CORREL the score lies
            // between -1 and 1, where 1 means matching.
            var score = Imgproc.compareHist(grayBase, grayTest, Imgproc.CV_COMP_CORREL)
            // The nearest kept photo before deleteIndex is also compared with lastIndex and the
            // lower score is used, so both must look alike; if no such photo exists the candidate
            // stays.
            if (linearPointCount > 2){
                var preEnableIndex = -1
                for (i in originalList.size - 1 downTo  0){
                    if (!originalList[i].isDelete){
                        if (i < deleteIndex){
                            preEnableIndex = i
                            break
                        }
                    }
                }
                if (preEnableIndex < 0){
                    return false
                }else{
                    val base2 = Mat()
                    val grayBase2 = Mat()
                    val base2Bitmap = BitmapFactory.decodeFile(originalList[preEnableIndex].filePath)
                    Utils.bitmapToMat(base2Bitmap, base2)
                    Imgproc.cvtColor(base2, grayBase2, Imgproc.COLOR_RGB2GRAY)
                    grayBase2.convertTo(grayBase2, CvType.CV_32F)
                    val score2 = Imgproc.compareHist(grayBase2, grayTest, Imgproc.CV_COMP_CORREL)
                    score = min(score, score2)
                    base2.release()
                    grayBase2.release()
                    base2Bitmap.recycle()
                }
            }
            Log.d(TAG, "compareSame: score=$score")
            testBitmap.recycle()
            baseBitmap.recycle()
            base.release()
            grayBase.release()
            test.release()
            grayTest.release()
            // A score above 0.4 allows deletion.
            canDelete = score > compareSameThreshold
        }
        return canDelete
    }

    /**
     * Deletes the last photos when their pose changes too much compared to the previous one.
     */
    private fun filterByPoseEnd(directory: File) {
        // Checks at most the last three photos and never index 0: with 10 photos i runs 9, 8, 7. A
        // photo goes when its weighted pose score against the previous one exceeds 1.5 times the
        // limit.
        for (i in originalList.size - 1 downTo maxOf(1, originalList.size - 3)) {
            val current = posData[File(originalList[i].filePath).name] ?: continue
            val last = posData[File(originalList[i - 1].filePath).name] ?: continue
            val score = POSE_CHANGE_PITCH_WEIGHT * abs(last.second[0] - current.second[0]) + POSE_CHANGE_ROLL_WEIGHT * abs(last.second[1] - current.second[1]) + POSE_CHANGE_YAW_WEIGHT * abs(last.second[2] - current.second[2])
            originalList[i].isDelete = score > poseChangeThreshold * 1.5
            Log.d(TAG, "filterByPoseEnd: result:$score")
            if (originalList[i].isDelete) {
                File(originalList[i].filePath).delete()
                Log.d(TAG, "filterByPoseEnd: delete:${originalList[i].filePath}")
                // Rebuilding shortens the list by one, so the next lower index is then the last
                // photo; the loop bounds were fixed when the loop started.
                refreshParam(directory)
            }

        }
    }

    /**
     * Deletes deletable photos, spread evenly, until at most targetSolveCount photos remain.
     */
    private fun filterRemainPhoto(directory: File) {
        // Starting from clear marks means findLastExistPointIndex only sees decisions made in this
        // pass.
        originalList.forEach {
            it.isDelete = false
        }
        // Marks in list order: the first photo stays, and each later one is checked against the
        // nearest kept photo before it and the next photo. The last photo is always marked, since
        // pointCanDelete accepts it before any check.
        originalList.forEachIndexed { index, photoLocPoint ->
            photoLocPoint.isDelete = if (index == 0) {
                false
            } else if (index == originalList.size - 1) {
                pointCanDelete(index,findLastExistPointIndex(index), -1)
            } else {
                pointCanDelete(index, findLastExistPointIndex(index), index + 1)
            }
            Log.d(TAG, "filterRemainPhoto: ${directory.name},${photoLocPoint.isDelete}")
        }
        // Surplus over targetSolveCount; zero or negative means nothing is deleted below.
        val maxDeleteCount = originalList.size - targetSolveCount
        val canDeleteList = mutableListOf<PhotoLocPoint>()
        var canDeleteCount = 0
        originalList.forEach {
            if (it.isDelete) {
                canDeleteCount++
                canDeleteList.add(it)
            }
        }
        Log.d(TAG, "filterRemainPhoto: canDeleteCount=$canDeleteCount,maxDeleteList=$maxDeleteCount")

        // If the candidates fit within the surplus, all of them go.
        if (canDeleteCount <= maxDeleteCount) {
            originalList.forEach {
                if (it.isDelete){
                    File(it.filePath).delete()
                    Log.d(TAG, "filterRemainPhoto: delete:${it.filePath}")
                }

            }
        }else if (maxDeleteCount > 0) {
            // Otherwise exactly maxDeleteCount candidates are deleted, evenly spaced: 10
            // candidates and a surplus of 4 give a rate of 2.5, so positions 0, 2, 5 and 7 go and
            // the loop stops at 10.
            val rate = canDeleteCount / maxDeleteCount.toDouble()
            var i = 0
            var index = 0
            while (index < canDeleteList.size) {
                val it = canDeleteList[index]
                File(it.filePath).delete()
                Log.d(TAG, "filterRemainPhoto: delete:${it.filePath}")
                i++
                index = floor(i * rate).toInt()
                Log.d(TAG, "filterRemainPhoto: index=$index")
            }
        }
        refreshParam(directory)
    }

    /**
     * Raises a distance threshold until the line-distance simplification keeps no more than
     * targetSolveCount points, picks a threshold by the rule below, re-checks each dropped photo
     * with pointCanDelete and deletes the files still marked. Needs Android N for streams.
     * originalList is not rebuilt afterwards, so deleted photos stay in it with isDelete set.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun filterByDistance() {
        var lastDistance = distanceThresholdStart
        var distanceThreshold = distanceThresholdStart
        Log.d(TAG, "filterByDistance before: ${originalList.size},distanceThresholdStart:$distanceThresholdStart")
        var resultSize = originalList.size
        var lastResultSize = originalList.size
        var curCount = 0
        // raise the threshold step by step until no more than targetSolveCount points remain
        while(resultSize > targetSolveCount){
            // After k rounds the threshold is start times (1 + k / 2); the cap of 120 rounds ends
            // at 61 times the start, for example 610 with a start of 10.
            if (curCount >= 120){
                break
            }
            lastDistance = distanceThreshold
            lastResultSize = resultSize
            distanceThreshold += distanceThresholdStep
            // toDilute only ever sets marks, so marks from earlier rounds carry into later counts.
            val result = toDilute(distanceThreshold)
            resultSize = result.size
            Log.d(TAG, "filterByDistance process: ${resultSize},distanceThreshold=$distanceThreshold")
            curCount++
        }
        Log.d(TAG, "filterByDistance: resultSize=${resultSize},lastResultSize=${lastResultSize},distanceThreshold=${distanceThreshold},lastDistanceThreshold=${lastDistance}")

        // Clears the accumulated marks so the chosen threshold is applied to an unmarked list.
        originalList.forEach {
            it.isDelete = false
        }
        // Chooses between the last count above targetSolveCount and the first count at or below
        // it. If the shortfall is no larger than the excess, the lower count is kept when it is at
        // least targetSolveCount - 2; otherwise the previous threshold is applied again. With a
        // target of 10, going from 14 to 8 keeps 8, while going from 14 to 7 reapplies the earlier
        // threshold. If the shortfall is larger or the loop never ran, the previous threshold is used.
        val result = if (curCount > 0 && lastResultSize - targetSolveCount >= targetSolveCount - resultSize) {
            val tempSize = targetSolveCount - 2
            when {
                resultSize >= tempSize -> {
                    toDilute(distanceThreshold)
                }
                // After a single round the previous threshold equals the start; then no point is
                // marked and no file is deleted.
                lastDistance == distanceThresholdStart -> {
                originalList
                }
                else -> {
                    toDilute(lastDistance)
                }
            }
        }else {
            if (lastDistance == distanceThresholdStart) {
                originalList
            }else {
                toDilute(lastDistance)
            }
        }

        Log.d(TAG, "filterByDistance: min list size = ${result.size}")
        // Points dropped by the simplification can still be kept by the pose, distance and
        // histogram checks.
        checkDeleteFilterList()
        originalList.forEach {
            if (it.isDelete) {
                Log.d(TAG, "filterByDistance: delete:${it}.filePath")
                File(it.filePath).delete()
            }
        }
        Log.d(TAG, "filterByDistance after: ${originalList.filter { !it.isDelete }.size}")
    }

    /**
     * Re-checks every point marked for deletion against its neighbours.
     */
    private fun checkDeleteFilterList() {
        // Walks in order, so each decision changes which earlier photo counts as kept for the ones
        // after it. The first photo gets indexes -1 and 1 and the distance check keeps it, unless
        // it is the only photo.
        originalList.forEachIndexed { index, photoLocPoint ->
            if (photoLocPoint.isDelete) {
                var lastIndex = -1
                var nextIndex = 1
                if (index != 0) {
                    // For the last photo the direct predecessor is passed even if it is marked;
                    // pointCanDelete accepts the last photo anyway.
                    if (index == originalList.size - 1) {
                        if (findLastExistPoint(index) != null) {
                            lastIndex = index - 1
                        } else {
                            photoLocPoint.isDelete = false
                        }
                        nextIndex = -1
                    } else if (findLastExistPoint(index) != null) {
                        lastIndex = findLastExistPointIndex(index)
                        nextIndex = index + 1
                    } else {
                        // The false set in these branches is replaced by the pointCanDelete result
                        // below; for a middle photo with no kept predecessor both indexes are -1,
                        // so the pose and histogram checks pass and the distance stays 0.
                        photoLocPoint.isDelete = false
                        nextIndex = -1
                    }
                }
                // This assignment decides the final mark in every case.
                photoLocPoint.isDelete = pointCanDelete(index, lastIndex, nextIndex)
            }
        }
    }

    /**
     * Runs the split over the whole list from the first to the last point and returns the unmarked
     * points; marks are only ever set, so callers clear them between unrelated runs.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun toDilute(distanceThreshold: Double) : List<PhotoLocPoint> {
        val originalList = originalList
        if (!CollectionUtils.isEmpty(originalList)) {
            markDeleteOriginalList(originalList[0], originalList[originalList.size - 1], distanceThreshold)
        }
        return originalList.stream().filter { point -> !point.isDelete }.collect(
            Collectors.toList()
        )
    }

    /**
     * Recursively marks the points between [p1] and [p2] for deletion when all of them lie
     * closer than [distanceThreshold] to the line through [p1] and [p2]; otherwise splits at
     * the farthest point.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun markDeleteOriginalList(p1: PhotoLocPoint, p2: PhotoLocPoint, distanceThreshold: Double) {
        val x1 = p1.x
        val y1 = p1.y
        val x2 = p2.x
        val y2 = p2.y

        // normalized line equation a*x + b*y + c = 0 through p1 and p2
        val c1 = y1 - y2
        // Example: p1 at (0,0) and p2 at (4,0) give c1 = 0, c2 = 4, c3 = 0 and m = 4, so a = 0, b
        // = 1, c = 0, and a point at (2,3) lies 3 from the line.
        val c2 = x2 - x1
        val c3 = x1 * y2 - x2 * y1
        val m = sqrt(Math.pow(c1, 2.0) + Math.pow(c2, 2.0))
        val a = c1 / m
        val b = c2 / m
        val c = c3 / m

        // Endpoints are located with indexOf on the shared list, so each call works on an index
        // range; adjacent endpoints leave nothing between them.
        val startIndex = originalList.indexOf(p1)
        val endIndex = originalList.indexOf(p2)
        if (endIndex == startIndex + 1) {
            return
        }
        val distanceList = mutableListOf<DistanceData>()
        // a and b are already normalized, so t is 1 and disF is the perpendicular distance to the
        // line. If p1 and p2 coincide there is no line, and disF is the distance to p1.
        val t = Math.pow(a, 2.0) + Math.pow(b, 2.0)

        for (i in (startIndex + 1) until endIndex) {
            val x3 = originalList[i].x
            val y3 = originalList[i].y
            var disDivider = Math.abs(a * x3 + b * y3 + c)
            val disF = if (m == 0.0) sqrt(Math.pow(x3 - x1, 2.0) + Math.pow(y3 - y1, 2.0)) else disDivider / sqrt(t)
            distanceList.add(DistanceData(i, disF))
        }
        // With no points in between the maximum is absent, maxDistance stays 0 and the marking
        // loop has an empty range.
        val max = distanceList.stream().map(DistanceData::distance).max { o1, o2 -> o1.compareTo(o2) }
        var maxDistance = 0.0
        if (max.isPresent) {
            maxDistance = max.get()
        }

        // Every inner point lies within the threshold, so all are dropped and only this span's
        // endpoints remain.
        if (maxDistance < distanceThreshold) {
            for (i in (startIndex + 1) until endIndex) {
                // the first point is always kept
                if (i == 0){
                    continue
                }
                originalList[i].isDelete = true
            }
        } else {
            // Ties take the first point with the largest distance; it becomes an endpoint of both
            // recursive halves, so this run never marks it.
            val maxDistancePoint = distanceList.stream().filter { (_, distance) -> distance == maxDistance }
                .collect(Collectors.toList())[0]
            val p3 = originalList[maxDistancePoint.index]
            markDeleteOriginalList(p1, p3, distanceThreshold)
            markDeleteOriginalList(p3, p2, distanceThreshold)
        }
    }
}
