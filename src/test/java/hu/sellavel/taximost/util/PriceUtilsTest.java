/*
 * Checks PriceUtils.estimatePrice for a distance of 2500, using fares built by the fare helper,
 * with the per-minute parts and the kilometre price turned on and off.
 */
package hu.sellavel.taximost.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hu.sellavel.taximost.entities.taxi.company.Fare;

@RunWith(RobolectricTestRunner.class)
public class PriceUtilsTest {

	private static Fare fare(float basic, float perKm, float perMin, float correction) {
		Fare fare = new Fare();
		fare.setPriceBasic(basic);
		fare.setPricePerKm(perKm);
		fare.setPricePerMin(perMin);
		fare.setPricePerMinCorrection(correction);
		return fare;
	}

	@Test
	public void estimateAddsTheDistancePartsAndRounds() {
		// 1250 matches 500 basic plus 300 per km over 2.5 km; in the next line the per-minute
		// parts add 13.
		assertEquals(1250f, PriceUtils.estimatePrice(fare(500, 300, 0, 0), 2500), 0f);
		assertEquals(1263f, PriceUtils.estimatePrice(fare(500, 300, 10, 0.5f), 2500), 0f);
	}

	@Test
	public void withoutAKilometrePriceOnlyTheBasicPriceCounts() {
		assertEquals(700f, PriceUtils.estimatePrice(fare(700, 0, 10, 1), 2500), 0f);
	}
}
