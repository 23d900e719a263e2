package app.qrcode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qb.j_2;
import qb.p_2;

import ub.g_2;
import ub.i_2;

/**
 * Takes four corner points from the finder, picks the two sides with the fewest colour changes as
 * an L, orients it, estimates the grid size from transition counts, then samples the grid.
 */
public final class QrDetector {
	private final ub.b_2 image;
	private final vb.b_2 finder;

	public QrDetector(ub.b_2 image) throws j_2 {
		this.image = image;
		this.finder = new vb.b_2(image);
	}

	/**
	 * Steps one cell beyond bottomRight along each of two edges, giving two candidates. d1 is the
	 * cell size: a 100 px edge over dimension 25 gives 4 px. Returns null when neither candidate
	 * lies inside.
	 */
	private p_2 findAlignmentAlongEdge(p_2 topLeft, p_2 topRight, p_2 bottomLeft, p_2 bottomRight, int dimension) {
		p_2 best;
		float d1 = ((float) distance(topLeft, topRight)) / dimension;
		int d2 = distance(bottomLeft, bottomRight);
		float dx1 = bottomRight.c() - bottomLeft.c();
		float dy1 = (bottomRight.d() - bottomLeft.d()) / d2;
		p_2 candidate1 = new p_2(bottomRight.c() + (dx1 / d2 * d1), bottomRight.d() + (dy1 * d1));
		float d3 = ((float) distance(topLeft, bottomLeft)) / dimension;
		int d4 = distance(topRight, bottomRight);
		float dx2 = bottomRight.c() - topRight.c();
		float dy2 = (bottomRight.d() - topRight.d()) / d4;
		p_2 candidate2 = new p_2(bottomRight.c() + (dx2 / d4 * d3), bottomRight.d() + (d3 * dy2));
		if (!isInside(candidate1)) {
			if (isInside(candidate2)) {
				return candidate2;
			}
			return null;
		}
		if (!isInside(candidate2)) {
			return candidate1;
		}
		// With both candidates inside, the one whose two transition counts differ least wins. A
		// tie goes to candidate1.
		int t1 = Math.abs(computeTransition(bottomLeft, candidate1).getTransitions() - computeTransition(topRight, candidate1).getTransitions());
		int t2 = Math.abs(computeTransition(bottomLeft, candidate2).getTransitions() - computeTransition(topRight, candidate2).getTransitions());
		best = t1 <= t2 ? candidate1 : candidate2;
		return best;
	}

	/**
	 * Same as findAlignmentAlongEdge, but each axis uses its own cell size.
	 */
	private p_2 findAlignmentWeighted(p_2 topLeft, p_2 topRight, p_2 bottomLeft, p_2 bottomRight, int dimensionX, int dimensionY) {
		p_2 best;
		float d1a = ((float) distance(topLeft, topRight)) / dimensionX;
		int d1b = distance(bottomLeft, bottomRight);
		float dx1 = bottomRight.c() - bottomLeft.c();
		float dy1 = (bottomRight.d() - bottomLeft.d()) / d1b;
		p_2 candidate1 = new p_2(bottomRight.c() + (dx1 / d1b * d1a), bottomRight.d() + (dy1 * d1a));
		float d2a = ((float) distance(topLeft, bottomLeft)) / dimensionY;
		int d2b = distance(topRight, bottomRight);
		float dx2 = bottomRight.c() - topRight.c();
		float dy2 = (bottomRight.d() - topRight.d()) / d2b;
		p_2 candidate2 = new p_2(bottomRight.c() + (dx2 / d2b * d2a), bottomRight.d() + (d2a * dy2));
		if (!isInside(candidate1)) {
			if (isInside(candidate2)) {
				return candidate2;
			}
			return null;
		}
		if (!isInside(candidate2)) {
			return candidate1;
		}
		// Scores how far each count is from the expected dimension. The lower score wins, and a
		// tie goes to candidate1.
		int s1 = Math.abs(dimensionX - computeTransition(bottomLeft, candidate1).getTransitions()) + Math.abs(dimensionY - computeTransition(topRight, candidate1).getTransitions());
		int s2 = Math.abs(dimensionX - computeTransition(bottomLeft, candidate2).getTransitions()) + Math.abs(dimensionY - computeTransition(topRight, candidate2).getTransitions());
		best = s1 <= s2 ? candidate1 : candidate2;
		return best;
	}

	private static void incrementCount(Map<p_2, Integer> table, p_2 key) {
		Integer value = table.get(key);
		table.put(key, value == null ? 1 : value + 1);
	}

	/**
	 * Each cell-centre corner of the grid (0.5 offsets) is paired with the image point in the same
	 * argument position. Callers pass (bottom-left, top-right, top-left, bottom-right) into these
	 * slots.
	 */
	private static ub.b_2 sampleGrid(ub.b_2 image, p_2 topLeft, p_2 topRight, p_2 bottomLeft, p_2 bottomRight, int dimensionX, int dimensionY) {
		i_2 gridSampler = i_2.b();
		return gridSampler.c(image, dimensionX, dimensionY, 0.5f, 0.5f, dimensionX - 0.5f, 0.5f, dimensionX - 0.5f, dimensionY - 0.5f, 0.5f, dimensionY - 0.5f, topLeft.c(), topLeft.d(), bottomRight.c(), bottomRight.d(), bottomLeft.c(), bottomLeft.d(), topRight.c(), topRight.d());
	}

	// Counts black/white transitions along the line between two points (Bresenham walk)
	private Transition computeTransition(p_2 start, p_2 end) {
		// Coordinates are truncated to int before the walk.
		int x0 = (int) start.c();
		int y0 = (int) start.d();
		int x1 = (int) end.c();
		int y1 = (int) end.d();
		int steep = Math.abs(y1 - y0) > Math.abs(x1 - x0) ? 1 : 0;

		// For a steep line the axes are swapped so the loop steps along the longer axis. Pixel
		// reads swap them back.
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
		int d = -dx / 2;
		int ystep = y0 < y1 ? 1 : -1;
		int xstep = x0 < x1 ? 1 : -1;

		int toTransitions = 0;
		boolean py = false;
		// The first pixel is compared with itself, so it never counts. The loop excludes x1.
		// Samples W,B,B,W give 2.
		boolean pxy = image.e(steep == 1 ? y0 : x0, steep == 1 ? x0 : y0);

		for (int x = x0, y = y0; x != x1; x += xstep) {
			py = image.e(steep == 1 ? y : x, steep == 1 ? x : y);
			if (py != pxy) {
				toTransitions++;
				pxy = py;
			}
			d += dy;
			if (d > 0) {
				// Stops early once y has reached y1.
				if (y == y1) break;
				y += ystep;
				d -= dx;
			}
		}

		return new Transition(start, end, toTransitions);
	}

	public g_2 detect() throws j_2 {
		// Needs at least four points, indexed 0 to 3.
		p_2[] cornerPoints = finder.c();
		p_2 pA = cornerPoints[0];
		p_2 pB = cornerPoints[1];
		p_2 pC = cornerPoints[2];
		p_2 pD = cornerPoints[3];

		List<Transition> transitions = new ArrayList<>(4);
		transitions.add(computeTransition(pA, pB));
		transitions.add(computeTransition(pA, pC));
		transitions.add(computeTransition(pB, pD));
		transitions.add(computeTransition(pC, pD));
		// Sorted ascending, so the first two are the sides with the fewest changes.
		Collections.sort(transitions, new TransitionComparator());

		Transition lSideOne = transitions.get(0);
		Transition lSideTwo = transitions.get(1);
		Map<p_2, Integer> pointCountTable = new HashMap<>();
		incrementCount(pointCountTable, lSideOne.getFrom());
		incrementCount(pointCountTable, lSideOne.getTo());
		incrementCount(pointCountTable, lSideTwo.getFrom());
		incrementCount(pointCountTable, lSideTwo.getTo());

		p_2 topLeft = null;
		p_2 sharedCorner = null;
		p_2 bottomLeft = null;
		// A point seen twice is the corner shared by both sides. The other two fill topLeft and
		// then bottomLeft in HashMap order. If the two sides share no point, sharedCorner stays
		// null and detection throws.
		for (Map.Entry<p_2, Integer> entry : pointCountTable.entrySet()) {
			p_2 point = entry.getKey();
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
			throw j_2.a();
		}

		p_2[] corners = new p_2[]{topLeft, sharedCorner, bottomLeft};
		// Positions 0 to 2 are read after p_2.e and taken as top-left, top-right and bottom-left.
		p_2.e(corners);

		p_2 orientedTopLeft = corners[0];
		p_2 orientedTopRight = corners[1];
		p_2 orientedBottomLeft = corners[2];
		// The corner that lies on neither chosen side becomes bottomRight.
		p_2 bottomRight = pointCountTable.containsKey(pA) ? (!pointCountTable.containsKey(pB) ? pB : (!pointCountTable.containsKey(pC) ? pC : pD)) : pA;
		int dist1 = computeTransition(orientedBottomLeft, bottomRight).getTransitions();
		int dist2 = computeTransition(orientedTopLeft, bottomRight).getTransitions();
		// Odd counts are rounded up to even, then 2 is added: 9 becomes 12 and 8 becomes 10.
		if ((dist1 & 0x01) == 1) dist1++;
		dist1 += 2;
		if ((dist2 & 0x01) == 1) dist2++;
		dist2 += 2;

		p_2 alignmentPos;
		ub.b_2 bits;
		// Takes the rectangular path when one side is at least 7/4 of the other, using integers:
		// 12 and 22 gives 88 ≥ 84.
		if (dist1 * 4 >= 7 * dist2 || dist2 * 4 >= dist1 * 7) {
			alignmentPos = findAlignmentWeighted(orientedTopRight, orientedTopLeft, orientedBottomLeft, bottomRight, dist1, dist2);
			if (alignmentPos != null) {
				bottomRight = alignmentPos;
			}
			// Recounts against the possibly moved bottomRight, this time rounding to even without
			// adding 2: 11 becomes 12.
			int dim1 = computeTransition(orientedBottomLeft, bottomRight).getTransitions();
			int dim2 = computeTransition(orientedTopLeft, bottomRight).getTransitions();
			if ((dim1 & 0x01) == 1) dim1++;
			if ((dim2 & 0x01) == 1) dim2++;
			bits = sampleGrid(image, orientedBottomLeft, orientedTopRight, orientedTopLeft, bottomRight, dim1, dim2);
		} else {
			int d1 = Math.min(dist2, dist1);
			alignmentPos = findAlignmentAlongEdge(orientedTopRight, orientedTopLeft, orientedBottomLeft, bottomRight, d1);
			if (alignmentPos != null) {
				bottomRight = alignmentPos;
			}
			// The larger count plus one, rounded up to even: 12 and 13 both give 14.
			int dim = Math.max(computeTransition(orientedBottomLeft, bottomRight).getTransitions(), computeTransition(orientedTopLeft, bottomRight).getTransitions()) + 1;
			if ((dim & 0x01) == 1) dim++;
			bits = sampleGrid(image, orientedBottomLeft, orientedTopRight, orientedTopLeft, bottomRight, dim, dim);
		}
		// The points follow the same order as the sampleGrid arguments.
		return new g_2(bits, new p_2[]{orientedBottomLeft, orientedTopRight, orientedTopLeft, bottomRight});
	}

	private static int distance(p_2 a, p_2 b) {
		return vb.a_2.c(p_2.b(a, b));
	}

	private boolean isInside(p_2 point) {
		// The first coordinate may be 0, but the second must be strictly positive. Both must be
		// below image.l() and image.h().
		return point.c() >= 0.0f && point.c() < image.l() && point.d() > 0.0f && point.d() < image.h();
	}

	private static final class Transition {
		private final p_2 from;
		private final p_2 to;
		private final int transitions;

		private Transition(p_2 from, p_2 to, int transitions) {
			this.from = from;
			this.to = to;
			this.transitions = transitions;
		}

		p_2 getFrom() {
			return from;
		}

		p_2 getTo() {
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
			// Counts are never negative and stay small, so the subtraction cannot overflow.
			return o1.getTransitions() - o2.getTransitions();
		}
	}
}
