/*
 * Locates a code's four corners in a bit matrix and samples it into a module grid. detect gets
 * four corner points from WhiteRectangleDetector, counts black/white transitions along the
 * rectangle's four sides, and keeps the two sides with the fewest. The corner those sides share
 * and their far ends are oriented with ResultPoint.orderBestPatterns, and the remaining corner is
 * taken as bottom-right. Transition counts from that corner estimate the grid dimensions. A
 * possibly refined bottom-right corner, together with those dimensions, then drives GridSampler.
 */
package app.qrcode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.GridSampler;

public final class QrDetector {
	private final com.google.zxing.common.BitMatrix image;
	private final com.google.zxing.common.detector.WhiteRectangleDetector finder;

	public QrDetector(com.google.zxing.common.BitMatrix image) throws NotFoundException {
		this.image = image;
		// The finder is built once and reused by every detect call. This constructor throws
		// NotFoundException if WhiteRectangleDetector rejects the image.
		this.finder = new com.google.zxing.common.detector.WhiteRectangleDetector(image);
	}

	/**
	 * Steps one cell beyond bottomRight along each of two edges, giving two candidates. cellSize1 is
	 * the cell size: a 100 px edge over dimension 25 gives 4 px. Returns null when neither candidate
	 * lies inside.
	 */
	private ResultPoint findAlignmentAlongEdge(ResultPoint topLeft, ResultPoint topRight, ResultPoint bottomLeft, ResultPoint bottomRight, int dimension) {
		float cellSize1 = ((float) distance(topLeft, topRight)) / dimension;
		int edge1 = distance(bottomLeft, bottomRight);
		float dx1 = bottomRight.getX() - bottomLeft.getX();
		// dy1 is divided by edge1 here, while dx1 is divided in the next line, so both give the
		// unit direction from bottomLeft to bottomRight. An edge that rounds to 0 px yields
		// infinite or NaN coordinates, which then fail isInside.
		float dy1 = (bottomRight.getY() - bottomLeft.getY()) / edge1;
		ResultPoint candidate1 = new ResultPoint(bottomRight.getX() + (dx1 / edge1 * cellSize1), bottomRight.getY() + (dy1 * cellSize1));
		float cellSize2 = ((float) distance(topLeft, bottomLeft)) / dimension;
		int edge2 = distance(topRight, bottomRight);
		float dx2 = bottomRight.getX() - topRight.getX();
		float dy2 = (bottomRight.getY() - topRight.getY()) / edge2;
		ResultPoint candidate2 = new ResultPoint(bottomRight.getX() + (dx2 / edge2 * cellSize2), bottomRight.getY() + (cellSize2 * dy2));
		if (!isInside(candidate1)) {
			if (isInside(candidate2)) {
				return candidate2;
			}
			return null;
		}
		if (!isInside(candidate2)) {
			return candidate1;
		}
		// With both candidates inside, the one whose counts from bottomLeft and from topRight are
		// closer together wins, and ties go to candidate1. Counts 12 and 14 (difference 2) beat 12
		// and 18 (difference 6).
		int t1 = Math.abs(computeTransition(bottomLeft, candidate1).getTransitions() - computeTransition(topRight, candidate1).getTransitions());
		int t2 = Math.abs(computeTransition(bottomLeft, candidate2).getTransitions() - computeTransition(topRight, candidate2).getTransitions());
		return t1 <= t2 ? candidate1 : candidate2;
	}

	/**
	 * Builds the same two candidates as findAlignmentAlongEdge, but with a separate cell size for
	 * each axis, so rectangular grids are handled.
	 */
	private ResultPoint findAlignmentWeighted(ResultPoint topLeft, ResultPoint topRight, ResultPoint bottomLeft, ResultPoint bottomRight, int dimensionX, int dimensionY) {
		float cellSize1 = ((float) distance(topLeft, topRight)) / dimensionX;
		int edge1 = distance(bottomLeft, bottomRight);
		float dx1 = bottomRight.getX() - bottomLeft.getX();
		float dy1 = (bottomRight.getY() - bottomLeft.getY()) / edge1;
		ResultPoint candidate1 = new ResultPoint(bottomRight.getX() + (dx1 / edge1 * cellSize1), bottomRight.getY() + (dy1 * cellSize1));
		float cellSize2 = ((float) distance(topLeft, bottomLeft)) / dimensionY;
		int edge2 = distance(topRight, bottomRight);
		float dx2 = bottomRight.getX() - topRight.getX();
		float dy2 = (bottomRight.getY() - topRight.getY()) / edge2;
		ResultPoint candidate2 = new ResultPoint(bottomRight.getX() + (dx2 / edge2 * cellSize2), bottomRight.getY() + (cellSize2 * dy2));
		if (!isInside(candidate1)) {
			if (isInside(candidate2)) {
				return candidate2;
			}
			return null;
		}
		if (!isInside(candidate2)) {
			return candidate1;
		}
		// Scores each candidate by how far its counts fall from the expected dimensions. With
		// dimensionX 18 and dimensionY 8, counts of 17 and 8 score 1. The lower score wins, and
		// ties go to candidate1.
		int s1 = Math.abs(dimensionX - computeTransition(bottomLeft, candidate1).getTransitions()) + Math.abs(dimensionY - computeTransition(topRight, candidate1).getTransitions());
		int s2 = Math.abs(dimensionX - computeTransition(bottomLeft, candidate2).getTransitions()) + Math.abs(dimensionY - computeTransition(topRight, candidate2).getTransitions());
		return s1 <= s2 ? candidate1 : candidate2;
	}

	/**
	 * The corner shared by the two chosen sides ends with a count of 2, and every other corner
	 * with 1.
	 */
	private static void incrementCount(Map<ResultPoint, Integer> table, ResultPoint key) {
		Integer value = table.get(key);
		table.put(key, value == null ? 1 : value + 1);
	}

	private static com.google.zxing.common.BitMatrix sampleGrid(com.google.zxing.common.BitMatrix image, ResultPoint topLeft, ResultPoint topRight, ResultPoint bottomLeft, ResultPoint bottomRight, int dimensionX, int dimensionY) throws NotFoundException {
		GridSampler gridSampler = GridSampler.getInstance();
		// Cell centres sit at 0.5 offsets. The grid corners are paired, in order, with the
		// parameters named topLeft, bottomRight, bottomLeft and topRight, so the order of the
		// caller's arguments decides the orientation of the sampled matrix.
		return gridSampler.sampleGrid(image, dimensionX, dimensionY, 0.5f, 0.5f, dimensionX - 0.5f, 0.5f, dimensionX - 0.5f, dimensionY - 0.5f, 0.5f, dimensionY - 0.5f, topLeft.getX(), topLeft.getY(), bottomRight.getX(), bottomRight.getY(), bottomLeft.getX(), bottomLeft.getY(), topRight.getX(), topRight.getY());
	}

	// Counts black/white transitions along the line between two points (Bresenham walk)
	private Transition computeTransition(ResultPoint start, ResultPoint end) {
		int x0 = (int) start.getX();
		int y0 = (int) start.getY();
		int x1 = (int) end.getX();
		int y1 = (int) end.getY();
		// For lines steeper than 45° the axes are swapped, so the loop steps one pixel at a time
		// along the longer axis. image.get swaps them back on each read.
		int steep = Math.abs(y1 - y0) > Math.abs(x1 - x0) ? 1 : 0;

		if (steep == 1) {
			int tmp = x0;
			x0 = y0;
			y0 = tmp;
			tmp = x1;
			x1 = y1;
			y1 = tmp;
		}

		int dx = Math.abs(x1 - x0);
		int dy = Math.abs(y1 - y0);
		// d is the Bresenham error term. Adding dy each step, and moving y whenever d turns
		// positive, keeps the walk within half a pixel of the true line.
		int d = -dx / 2;
		int ystep = y0 < y1 ? 1 : -1;
		int xstep = x0 < x1 ? 1 : -1;

		int transitions = 0;
		boolean isBlack = false;
		// The starting colour comes from the start pixel, so only changes are counted: from a
		// white start, crossing black, white, black gives 3. The end pixel is never read, because
		// the loop stops when x reaches x1.
		boolean inBlack = image.get(steep == 1 ? y0 : x0, steep == 1 ? x0 : y0);

		for (int x = x0, y = y0; x != x1; x += xstep) {
			isBlack = image.get(steep == 1 ? y : x, steep == 1 ? x : y);
			if (isBlack != inBlack) {
				transitions++;
				inBlack = isBlack;
			}
			d += dy;
			if (d > 0) {
				// Stops the walk once y has reached y1, so y never steps past the end point.
				if (y == y1) break;
				y += ystep;
				d -= dx;
			}
		}

		return new Transition(start, end, transitions);
	}

	public DetectorResult detect() throws NotFoundException {
		// The points are treated as rectangle corners whose sides are A–B, A–C, B–D and C–D.
		ResultPoint[] cornerPoints = finder.detect();
		ResultPoint pA = cornerPoints[0];
		ResultPoint pB = cornerPoints[1];
		ResultPoint pC = cornerPoints[2];
		ResultPoint pD = cornerPoints[3];

		List<Transition> transitions = new ArrayList<>(4);
		transitions.add(computeTransition(pA, pB));
		transitions.add(computeTransition(pA, pC));
		transitions.add(computeTransition(pB, pD));
		transitions.add(computeTransition(pC, pD));
		// The sort is ascending by count, so positions 0 and 1 hold the two quietest sides.
		Collections.sort(transitions, new TransitionComparator());

		Transition lSideOne = transitions.get(0);
		Transition lSideTwo = transitions.get(1);
		Map<ResultPoint, Integer> pointCountTable = new HashMap<>();
		incrementCount(pointCountTable, lSideOne.getFrom());
		incrementCount(pointCountTable, lSideOne.getTo());
		incrementCount(pointCountTable, lSideTwo.getFrom());
		incrementCount(pointCountTable, lSideTwo.getTo());

		ResultPoint topLeft = null;
		ResultPoint sharedCorner = null;
		ResultPoint bottomLeft = null;
		// Adjacent sides give three points, one of them with count 2. Opposite sides give four
		// points, all with count 1: bottomLeft is then overwritten and sharedCorner stays null,
		// which throws below. HashMap order is arbitrary, so which end lands in topLeft is
		// arbitrary too, and orderBestPatterns fixes that next.
		for (Map.Entry<ResultPoint, Integer> entry : pointCountTable.entrySet()) {
			ResultPoint point = entry.getKey();
			Integer value = entry.getValue();
			if (value == 2) {
				sharedCorner = point;
			} else if (topLeft == null) {
				topLeft = point;
			} else {
				bottomLeft = point;
			}
		}
		if (topLeft == null || sharedCorner == null || bottomLeft == null) {
			throw NotFoundException.getNotFoundInstance();
		}

		ResultPoint[] corners = new ResultPoint[]{topLeft, sharedCorner, bottomLeft};
		// Positions 0 to 2 are read after ResultPoint.orderBestPatterns and taken as top-left, top-right and bottom-left.
		ResultPoint.orderBestPatterns(corners);

		ResultPoint orientedTopLeft = corners[0];
		ResultPoint orientedTopRight = corners[1];
		ResultPoint orientedBottomLeft = corners[2];
		// Bottom-right is whichever of the four corners is not in the table, checked in the order
		// A, B, C, then D.
		ResultPoint bottomRight = pointCountTable.containsKey(pA) ? (!pointCountTable.containsKey(pB) ? pB : (!pointCountTable.containsKey(pC) ? pC : pD)) : pA;
		int dimension1 = computeTransition(orientedBottomLeft, bottomRight).getTransitions();
		int dimension2 = computeTransition(orientedTopLeft, bottomRight).getTransitions();
		// Odd counts are rounded up to even, then 2 is added, so 15 transitions become 16 and then
		// 18.
		if ((dimension1 & 0x01) == 1) dimension1++;
		dimension1 += 2;
		if ((dimension2 & 0x01) == 1) dimension2++;
		dimension2 += 2;

		ResultPoint alignmentPos;
		com.google.zxing.common.BitMatrix bits;
		// The rectangular path is chosen when one estimate is at least 7/4 of the other. 18 and 10
		// give 72 ≥ 70, so the weighted search runs. 18 and 12 fail both tests (72 < 84 and 48 <
		// 126), so the square path runs.
		if (dimension1 * 4 >= 7 * dimension2 || dimension2 * 4 >= dimension1 * 7) {
			alignmentPos = findAlignmentWeighted(orientedTopRight, orientedTopLeft, orientedBottomLeft, bottomRight, dimension1, dimension2);
			if (alignmentPos != null) {
				bottomRight = alignmentPos;
			}
			// The counts are taken again against the possibly moved corner. This time odd values
			// are only bumped to even, with no 2 added.
			int dim1 = computeTransition(orientedBottomLeft, bottomRight).getTransitions();
			int dim2 = computeTransition(orientedTopLeft, bottomRight).getTransitions();
			if ((dim1 & 0x01) == 1) dim1++;
			if ((dim2 & 0x01) == 1) dim2++;
			bits = sampleGrid(image, orientedBottomLeft, orientedTopRight, orientedTopLeft, bottomRight, dim1, dim2);
		} else {
			// The smaller estimate sets the cell size used by the alignment search.
			int dimension = Math.min(dimension2, dimension1);
			alignmentPos = findAlignmentAlongEdge(orientedTopRight, orientedTopLeft, orientedBottomLeft, bottomRight, dimension);
			if (alignmentPos != null) {
				bottomRight = alignmentPos;
			}
			// The square side is the larger recount plus 1, rounded up to even, so counts of 13
			// and 15 give 16.
			int dim = Math.max(computeTransition(orientedBottomLeft, bottomRight).getTransitions(), computeTransition(orientedTopLeft, bottomRight).getTransitions()) + 1;
			if ((dim & 0x01) == 1) dim++;
			bits = sampleGrid(image, orientedBottomLeft, orientedTopRight, orientedTopLeft, bottomRight, dim, dim);
		}
		// The points are returned in the same order they were passed to sampleGrid.
		return new DetectorResult(bits, new ResultPoint[]{orientedBottomLeft, orientedTopRight, orientedTopLeft, bottomRight});
	}

	/**
	 * The Euclidean distance is rounded to the nearest int, so a very short edge can become 0.
	 */
	private static int distance(ResultPoint a, ResultPoint b) {
		return com.google.zxing.common.detector.MathUtils.round(ResultPoint.distance(a, b));
	}

	private boolean isInside(ResultPoint point) {
		// The first coordinate may be 0, but the second must be strictly positive. Both must be
		// below image.getWidth() and image.getHeight().
		return point.getX() >= 0.0f && point.getX() < image.getWidth() && point.getY() > 0.0f && point.getY() < image.getHeight();
	}

	/**
	 * Keeps a side's endpoints with its count, so detect can recover which corners the quietest
	 * sides touch.
	 */
	private static final class Transition {
		private final ResultPoint from;
		private final ResultPoint to;
		private final int transitions;

		private Transition(ResultPoint from, ResultPoint to, int transitions) {
			this.from = from;
			this.to = to;
			this.transitions = transitions;
		}

		ResultPoint getFrom() {
			return from;
		}

		ResultPoint getTo() {
			return to;
		}

		int getTransitions() {
			return transitions;
		}

		@Override
		public String toString() {
			return from + "/" + to + '/' + transitions;
		}
	}

	private static final class TransitionComparator implements Serializable, Comparator<Transition> {
		@Override
		public int compare(Transition o1, Transition o2) {
			// Orders transitions by ascending count. The counts are bounded by the pixel length of
			// a line, so the subtraction stays in range.
			return o1.getTransitions() - o2.getTransitions();
		}
	}
}
