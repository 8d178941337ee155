/*
 * Exercises the cart manager against real projects in a temporary workspace and a local pricing
 * service. Each test gets a fresh manager from setUp and adds projects made by project(). It then
 * sets the delivery type through mProps, which wraps the same cart's properties, and reads allowed
 * payments, prices or the stored cart. Allowed payments and costs depend on both the cart's
 * contents and that delivery type, so every test sets the type before asking. The store file
 * cart.json lets a second manager from newManager() see what the first one kept.
 */
package de.brilaro.cewe.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.project.CWWorkspace;
import de.brilaro.cewe.resources.CWResources;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;
import de.brilaro.cewe.xtci.XTCIException;
import de.brilaro.cewe.xtci.XTCIService;
import de.brilaro.cewe.xtci.XTCIServiceException;
import de.brilaro.cewe.xtci.enums.DeliveryType;
import de.brilaro.cewe.xtci.enums.PaymentMethod;
import de.brilaro.cewe.xtci.model.OrderFamilyCalculationRequest;
import de.brilaro.cewe.xtci.model.OrderFamilyCalculationResponse;
import de.brilaro.cewe.xtci.model.OrderPosition;
import de.brilaro.projectmanager.meta.DTProjectStatus.ProjectStatus;
import de.brilaro.shoppingcart.Cart;
import de.brilaro.shoppingcart.CartOrderpartsCalculations;
import de.brilaro.shoppingcart.CostType;
import de.brilaro.shoppingcart.Order;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The cart manager's rules over the catalogue: payments, totals, shipping by delivery type, keeping the cart.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CartManagerTest {
	// kind "cwpostcard"
	public static class CWProjectPostcard extends CWProject<ProjectDocument> {
		/**
		 * Every project of this class and its subclass gets the same model with article id 7653,
		 * so both kinds price alike and differ only in their class.
		 */
		@Override
		protected ProjectDocument createModel() {
			ProjectDocument d = new ProjectDocument();
			d.setArticleId(7653);
			return d;
		}

		/**
		 * Installs a fresh model; project() calls this between creating and saving so the saved
		 * project carries the article id.
		 */
		void fill() {
			setModel(createModel());
		}
	}

	// kind "cwtestbook"
	public static class CWProjectTestbook extends CWProjectPostcard {
	}

	/**
	 * A temporary directory per test holds the projects, the service's files and the cart store,
	 * so tests share nothing on disk.
	 */
	private File mDir;
	private CWWorkspace mWorkspace;
	private CWResources mResources;
	private XTCIService mServer;
	/**
	 * Built in setUp before mProps, so both refer to the same Cart.
	 */
	private XTCICartManager mCart;
	/**
	 * Writes through to the cart's properties; the delivery type set here is what payments() and
	 * calculate() see.
	 */
	private CEWECartProperties mProps;

	@Before
	public void setUp() throws Exception {
		mDir = Files.createTempDirectory("cart").toFile();
		mWorkspace = new CWWorkspace(new File(mDir, "projects"));
		mResources = new CWResources(RuntimeEnvironment.getApplication());
		mServer = new XTCIService(mResources.getArticleProvider(), new File(mDir, "xtci"));
		mCart = newManager();
		mProps = new CEWECartProperties(mCart.getCart().getProperties());
	}

	/**
	 * Every manager made here uses the same store file, so a second one sees what the first kept,
	 * as the end of totalsAndShippingByDeliveryType checks.
	 */
	private XTCICartManager newManager() {
		XTCICartManager m = new XTCICartManager(new Cart(), mWorkspace, mResources, mServer);
		m.setStore(new File(mDir, "cart.json"));
		return m;
	}

	/**
	 * Creates, fills and saves a project of the given kind and returns its id; the save must
	 * succeed (assertOk) or the test stops here.
	 */
	private String project(Class<? extends CWProjectPostcard> kind) throws Exception {
		CWProjectPostcard p = (CWProjectPostcard) mWorkspace.create(kind, "p", ProjectStatus.Normal).get();
		p.fill();
		p.save(CWProject.SafeKind.Auto, null).assertOk();
		return p.getId();
	}

	/**
	 * Reduces the allowed payments to their methods in the manager's order; two entries with the
	 * same method both appear, which the first test's expected list matches.
	 */
	private List<PaymentMethod> payments() throws Exception {
		List<PaymentMethod> methods = new ArrayList<>();
		for (XTCICartManager.Payment p : mCart.getAllowedPayments()) {
			methods.add(p.getMethod());
		}
		return methods;
	}

	@Test
	public void postcardCartDropsBillAndCashOnDelivery() throws Exception {
		mProps.setDeliveryType(DeliveryType.MAIL_ORDER);
		mCart.add(project(CWProjectTestbook.class));
		// A cart holding one book under mail order allows exactly these methods in exactly this
		// order.
		assertEquals(Arrays.asList(PaymentMethod.CREDIT_CARD, PaymentMethod.CREDIT_CARD, PaymentMethod.BILL, PaymentMethod.CASH_ON_DELIVERY,
				PaymentMethod.ONLINE_TRANSFER, PaymentMethod.PAYPAL), payments());

		// Adding a postcard removes bill and cash on delivery while PayPal and credit card stay;
		// with PayPal the shipping address is explained as not settable for a postcard.
		mCart.add(project(CWProjectPostcard.class));
		List<PaymentMethod> postcard = payments();
		assertFalse(postcard.contains(PaymentMethod.BILL));
		assertFalse(postcard.contains(PaymentMethod.CASH_ON_DELIVERY));
		assertTrue(postcard.contains(PaymentMethod.PAYPAL) && postcard.contains(PaymentMethod.CREDIT_CARD));
		assertEquals(XTCICartManager.ShippingAddressMetaInfo.POSTCARD_CANNOT_HAVE_SHIPPINGADDRESS,
				mCart.getShippingAddressInfo(PaymentMethod.PAYPAL).getShippingAddressNotSetExplanation());

		// At the point of sale only payment at the store remains, whatever the cart holds.
		mProps.setDeliveryType(DeliveryType.POINT_OF_SALES);
		assertEquals(Arrays.asList(PaymentMethod.PAYMENT_AT_STORE), payments());
	}

	@Test
	public void totalsAndShippingByDeliveryType() throws Exception {
		// The first book gets quantity 2; together with the second book and the one removed below,
		// the cart starts with three orders.
		Order book = mCart.add(project(CWProjectTestbook.class));
		mCart.setQuantity(book, 2);
		mCart.add(project(CWProjectTestbook.class));
		String gone = project(CWProjectTestbook.class);
		mCart.add(gone);
		// The third order is added first and its project deleted afterwards; the assertions after
		// calculate() expect the cart to hold only two orders.
		mWorkspace.remove(gone);

		mProps.setDeliveryType(DeliveryType.MAIL_ORDER);
		CartOrderpartsCalculations calc = mCart.calculate();
		// the removed project left the cart; 3 books at 29.95, mail order adds 4.95 once
		assertEquals(2, mCart.getCart().getOrders().size());
		// The doubled book: 2 × 2995 = 5990 gross, of which 5034 is the net part.
		assertEquals(5990, calc.getOrder(book).getCost().getGross().getAmount());
		assertEquals(5034, calc.getOrder(book).getCost().getNet().getAmount());
		// Worked: 2 × 2995 + 2995 = 8985 for three books, and the single 495 for shipping gives
		// 9480.
		assertEquals(8985, calc.getCost(CostType.PRODUCT_SUM).getGross().getAmount());
		assertEquals(495, calc.getCost(CostType.SHIPPING).getGross().getAmount());
		assertEquals(9480, calc.getCost(CostType.TOTAL).getGross().getAmount());
		assertEquals(3, calc.getTotalProductQuantity());
		// Both delivery types are allowed for this cart, point of sale listed first.
		assertEquals(Arrays.asList(DeliveryType.POINT_OF_SALES, DeliveryType.MAIL_ORDER), mCart.getAllowedDeliveryTypes(calc));

		// Switching to the point of sale drops shipping to 0, so the total equals the product sum
		// of 8985.
		mProps.setDeliveryType(DeliveryType.POINT_OF_SALES);
		calc = mCart.calculate();
		assertEquals(0, calc.getCost(CostType.SHIPPING).getGross().getAmount());
		assertEquals(8985, calc.getCost(CostType.TOTAL).getGross().getAmount());

		// the cart is kept in its file
		List<Order> kept = newManager().getCart().getOrders();
		// A fresh manager reading cart.json keeps both order and quantity: the doubled book comes
		// first, still with quantity 2.
		assertEquals(2, kept.size());
		assertEquals(book.getContentId(), kept.get(0).getContentId());
		assertEquals(2, kept.get(0).getQuantity());
	}

	// A server may answer a position without a discount type: it is priced as usual.
	@Test
	public void positionWithoutDiscountTypeIsPriced() throws Exception {
		// Wraps the real service and rebuilds every position of the first order with null in the
		// discount-type slot and 0 after it, keeping payload, position, article, quantity, parts
		// and price.
		XTCIService server = new XTCIService(mResources.getArticleProvider(), new File(mDir, "xtci")) {
			@Override
			public OrderFamilyCalculationResponse calculateOrder(OrderFamilyCalculationRequest request) throws XTCIException, XTCIServiceException {
				OrderFamilyCalculationResponse r = super.calculateOrder(request);
				List<OrderPosition> l = r.getContent().getOrders().get(0).getOrderpositions();
				for (int i = 0; i < l.size(); i++) {
					OrderPosition p = l.get(i);
					l.set(i, new OrderPosition(p.getWdyOrderPayload(), p.getPos(), p.getArtId(), p.getQuantity(), p.getParts(), null, 0, p.getPrice()));
				}
				return r;
			}
		};
		// No store file is set on this manager; it only calculates.
		XTCICartManager cart = new XTCICartManager(new Cart(), mWorkspace, mResources, server);
		Order book = cart.add(project(CWProjectTestbook.class));
		// One book still costs 2995 gross, as in the normal path, so a missing discount type
		// changes nothing.
		assertEquals(2995, cart.calculate().getOrder(book).getCost().getGross().getAmount());
	}
}
