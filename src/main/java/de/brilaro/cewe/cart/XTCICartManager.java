/*
 * Turns a shopping cart into order parts and priced order calculations for the XTCI ordering
 * service, and works out which delivery types and payment options the cart may use. Each cart
 * order names a project that is loaded from the workspace to check or repair it.
 * createCartWithParts and createCartWithCalculation both have XTCIBuilderConverter build an order
 * family calculation request. The second also sends that request to the service and maps the
 * response into part costs, cost rows for each shipping group, coupons and cart totals. Payment
 * options come from the service's ordering details and user data, filtered by the order source
 * that matches the cart's input source and delivery type.
 */
package de.brilaro.cewe.cart;

import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.project.CWWorkspace;
import de.brilaro.cewe.project.check.issues.base.Issue;
import de.brilaro.cewe.resources.CWResources;
import de.brilaro.cewe.xtci.EntityNotFoundException;
import de.brilaro.cewe.xtci.XTCIException;
import de.brilaro.cewe.xtci.XTCIService;
import de.brilaro.cewe.xtci.XTCIServiceException;
import de.brilaro.cewe.xtci.enums.DeliveryType;
import de.brilaro.cewe.xtci.enums.DiscountType;
import de.brilaro.cewe.xtci.enums.PaymentMethod;
import de.brilaro.cewe.xtci.model.Article;
import de.brilaro.cewe.xtci.model.CouponSum;
import de.brilaro.cewe.xtci.model.CreditCard;
import de.brilaro.cewe.xtci.model.CreditCards;
import de.brilaro.cewe.xtci.model.OnlineTransferMethod;
import de.brilaro.cewe.xtci.model.OnlineTransferMethods;
import de.brilaro.cewe.xtci.model.OrderCalculationShippingTime;
import de.brilaro.cewe.xtci.model.OrderFamilyCalculationRequest;
import de.brilaro.cewe.xtci.model.OrderFamilyCalculationResponse;
import de.brilaro.cewe.xtci.model.OrderFamilyCalculationResponseOrder;
import de.brilaro.cewe.xtci.model.OrderPosition;
import de.brilaro.cewe.xtci.model.OrderPositionPart;
import de.brilaro.cewe.xtci.model.OrderSource;
import de.brilaro.cewe.xtci.model.OrderingDetailsResponse;
import de.brilaro.cewe.xtci.model.PayMethod;
import de.brilaro.cewe.xtci.model.Price;
import de.brilaro.cewe.xtci.model.UserResponse;
import de.brilaro.core.collections.Arrays;
import de.brilaro.core.collections.TypedMap;
import de.brilaro.core.i18n.CurrencyCode;
import de.brilaro.core.i18n.Money;
import de.brilaro.shoppingcart.AbstractCartManager;
import de.brilaro.shoppingcart.ArticlePaidFromCredit;
import de.brilaro.shoppingcart.Cart;
import de.brilaro.shoppingcart.CartOrderparts;
import de.brilaro.shoppingcart.CartOrderpartsCalculations;
import de.brilaro.shoppingcart.CartScrubResult;
import de.brilaro.shoppingcart.Cost;
import de.brilaro.shoppingcart.CostAggregated;
import de.brilaro.shoppingcart.CostNetGross;
import de.brilaro.shoppingcart.CostType;
import de.brilaro.shoppingcart.Coupon;
import de.brilaro.shoppingcart.Order;
import de.brilaro.shoppingcart.OrderPart;
import de.brilaro.shoppingcart.OrderPartCalculation;
import de.brilaro.shoppingcart.OrderWithParts;
import de.brilaro.shoppingcart.OrderWithPartsCalculation;
import de.brilaro.shoppingcart.ShippingGroupCosts;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

import std.Result;
import std.datasource.DSErr;

/**
 * This class transforms a {@link Cart} to a {@link CartOrderparts}.
 */
@Deprecated
public class XTCICartManager extends AbstractCartManager {

    /**
     * Result of getShippingAddressInfo: whether a shipping address may be given and, as one of the
     * four codes below, the reason. The explanation stays 0 until one of those methods sets it.
     */
    public static class ShippingAddressMetaInfo {
        public static final int BILL_NOT_ALLOWS_SHIPPINGADDRESS = 1;
        public static final int POSTCARD_CANNOT_HAVE_SHIPPINGADDRESS = 2;
        public static final int SHIPPINGADDRESS_AVAILABLE = 3;
        public static final int ONDELIVERY_NOT_ALLOWS_SHIPPINGADDRESS = 4;
        private int shippingAddressNotSetExplanation;
        private boolean shippingAddressAllowed;

        public boolean isShippingAddressAllowed() {
            return shippingAddressAllowed;
        }

        public void setShippingAddressAllowed(boolean shippingAddressAllowed) {
            this.shippingAddressAllowed = shippingAddressAllowed;
        }

        public int getShippingAddressNotSetExplanation() {
            return shippingAddressNotSetExplanation;
        }

        public void setShippingAddressNotSetExplanation(int shippingAddressNotSetExplanation) {
            this.shippingAddressNotSetExplanation = shippingAddressNotSetExplanation;
        }

    }

    /**
     * Project model kind that marks a postcard project. Any cart order whose project has this kind
     * blocks the bill and cash on delivery payments and the shipping address.
     */
    private static final String XTCI_POSTCARD_MANAGER_ID = "cwpostcard";

    /**
     * Used to load each order's project by the order's content id.
     */
    private CWWorkspace mProjectWorkspace;

    /**
     * Supplies the article provider: articles, addons, currency, VAT share and whether prices
     * include VAT.
     */
    private CWResources mCWResources;

    /**
     * Source of ordering details, user data, client data and the remote order calculation.
     */
    private XTCIService mXTCIService;

    /**
     * Plain value holder. toString joins its five fields with "x": article 12, price 499, type
     * "A", level 2 and quantity 3 give "12x499xAx2x3".
     */
    private static class RepairedOrderData {

        int articleId;
        String discountType;
        int discountLevel;
        int price;
        int quantity;

        @Override
        public String toString() {
            return articleId + "x" + price + "x" + discountType + "x" + discountLevel + "x" + quantity;
        }
    }

    /**
     * Carries the project issues that were still present after repair, so callers can show why an
     * order failed its scrub.
     */
    public static class ProjectManagerValidationException extends ValidationException {

        private static final long serialVersionUID = 951273017203763201L;

        private List<Issue> scrubResult;

        public ProjectManagerValidationException(Order order, List<Issue> scrubResult) {
            super(order);
            this.scrubResult = scrubResult;
        }

        /**
         * Used for wrapped failures; the issue list is set to an empty list rather than left null.
         */
        public ProjectManagerValidationException(String message, Throwable cause, Order order) {
            super(message, cause, order);
            this.scrubResult = new ArrayList<>(0);
        }

        public List<Issue> getReason() {
            return scrubResult;
        }
    }

    /**
     * When true, scrubForCalculation runs the full remote calculation for the order. When false
     * (the default), it only checks that every part's article or addon is known to the local
     * article provider.
     */
    private boolean mPerfectScrubForCalculation = false;

    public XTCICartManager(Cart cart, CWWorkspace projectWorkspace, CWResources cwResources, XTCIService service) {
        super(cart);
        mProjectWorkspace = projectWorkspace;
        mCWResources = cwResources;
        mXTCIService = service;
    }

    /**
     * Affects only scrubForCalculation calls made after this one.
     */
    public void setPerfectScrubForCalculation(boolean perfectScrub) {
        mPerfectScrubForCalculation = perfectScrub;
    }

    /**
     * Returns null when the order is usable. Otherwise it returns a result with a state:
     * ProjectRemoved when the load reports ResourceNotFound, ProjectDamaged on an IOException or a
     * missing model, and ArticleMissing when conversion, calculation or the article check fails.
     */
    @Override
    protected CartScrubResult scrubForCalculation(Order orderRef) {
        // The order is checked in a copy of the cart that holds only this order, so a failure in
        // the conversion below can be blamed on this order alone.
        Cart tmpCart = new Cart(getCart());
        tmpCart.getOrders().clear();
        tmpCart.getOrders().add(orderRef);
        CEWECartProperties cewCartProps = new CEWECartProperties(tmpCart.getProperties());
        // Stays null when the project cannot be loaded, so the ProjectRemoved and early
        // ProjectDamaged results carry no display name.
        String projectDisplayName = null;
        try {
            Result<CWProject, DSErr> cwProjectResult = mProjectWorkspace.load(orderRef.getContentId());
            // Only a not-found error counts as a removed project. Any other load result goes
            // through UtilCheck.unwrap, and an IOException raised there is reported as damaged.
            if (cwProjectResult.hasErr() && cwProjectResult.getErr().getType() == DSErr.DSErrType.ResourceNotFound) {
                LoggerFactory.getLogger(getClass()).warn("the project is missing " + orderRef);
                return new CartScrubResult(orderRef, CartScrubResult.CartProjectState.ProjectRemoved,
                        projectDisplayName);
            }
            CWProject cwProject = UtilCheck.unwrap(cwProjectResult);
            projectDisplayName = cwProject.getDisplayName();
            // A project that loads without a model takes the same damaged path as a load failure.
            if (!cwProject.getModel().isPresent()) {
                throw new IOException("nothing loaded");
            }
        } catch (IOException e) {
            LoggerFactory.getLogger(getClass()).warn("not able to scrubForCalculation " + orderRef, e);
            return new CartScrubResult(orderRef, CartScrubResult.CartProjectState.ProjectDamaged,
                    projectDisplayName);

        }
        // Any exception in this stage, including NumberFormatException and the RuntimeException
        // thrown for an unknown id, is reported as ArticleMissing.
        try {
            if (mPerfectScrubForCalculation) {
                // The calculation result is discarded; only whether it throws matters.
                createCartWithCalculation(tmpCart);
            } else {
                CartOrderparts parts = createCartWithParts(tmpCart);
                for (OrderWithParts oWithParts : parts.getOrders()) {
                    for (OrderPart oPart : oWithParts.getParts()) {
                        // Part content ids are the article id text set by createCartWithParts, so
                        // a non-numeric id fails here.
                        int id = Integer.parseInt(oPart.getContentId());
                        if (mCWResources.getArticleProvider().hasArticle(id)
                                || mCWResources.getArticleProvider().hasAddon(id)) {
                            continue;
                        }
                        throw new RuntimeException("the project " + orderRef.getContentId()
                                + " refers to the missing article or addon " + id);
                    }
                }
            }
        } catch (Exception e) {
            LoggerFactory.getLogger(getClass()).warn("not able to scrubForCalculation " + orderRef, e);
            return new CartScrubResult(orderRef, CartScrubResult.CartProjectState.ArticleMissing, projectDisplayName);
        }
        // A null result means no problem was found.
        return null;
    }

    @Override
    protected void scrub(Order orderRef) throws ValidationException {
        try {
            // The project is loaded, checked and repaired. Any issue still in the list that repair
            // returns makes the order fail validation.
            CWProject cwProject = UtilCheck.unwrap(mProjectWorkspace.load(orderRef.getContentId()));
            List<Issue> scrubResult = cwProject.check(null, null);
            scrubResult = cwProject.repair(scrubResult);
            if (scrubResult.size() > 0) {
                throw new ProjectManagerValidationException(orderRef, scrubResult);
            }
        } catch (ProjectManagerValidationException e) {
            throw e;
        } catch (Exception e) {

            // Every other failure, including a load error, becomes a ValidationException for this
            // order.
            throw new ValidationException("not able to scrub", e, orderRef);
        }
    }

    @Override
    protected CartOrderparts createCartWithParts(Cart tmpCart) throws ConversionException {
        // The request is built without an order id map, since only the positions and their parts
        // are needed here.
        XTCIBuilderConverter build = new XTCIBuilderConverter(mProjectWorkspace, mCWResources);
        try {
            OrderFamilyCalculationRequest orderFamilyCalculationRequest = build.createOrdercalculations(tmpCart, null);
            // Positions are grouped by the cart Order stored as each position's payload, so the
            // result has one OrderWithParts per cart order that has positions.
            Map<Order, List<OrderPart>> orderPartsByOrder = new HashMap<>();

            for (OrderPosition position : orderFamilyCalculationRequest.getOrderPositions()) {
                List<OrderPart> orderParts = orderPartsByOrder.get(position.getWdyOrderPayload());
                if (orderParts == null) {
                    orderParts = new ArrayList<>();
                    orderPartsByOrder.put((Order) position.getWdyOrderPayload(), orderParts);
                }
                // Each position gives one part for its main article, followed by one part for each
                // addon. For example, article 100 with addons 200 and 201 gives parts "100", "200"
                // and "200"… more precisely "100", "200" and "201", in that order, with ids from
                // getNextId.
                OrderPart orderPart = new OrderPart(getNextId(),
                        position.getArtId().toString(), position.getQuantity());
                orderParts.add(orderPart);

                // The parts container and its list may each be absent; a position without them
                // adds only its main part.
                if ((position.getParts() != null) && (position.getParts().getParts() != null)) {
                    for (OrderPositionPart positionPart : position.getParts().getParts()) {
                        orderPart = new OrderPart(getNextId(), positionPart.getArtId().toString(),
                                positionPart.getQuantity());
                        orderParts.add(orderPart);

                    }
                }
            }

            // The orders follow HashMap iteration order, not the order of the orders in the cart.
            List<OrderWithParts> listsOrderWithParts = new ArrayList<>();
            for (Map.Entry<Order, List<OrderPart>> entry : orderPartsByOrder.entrySet()) {
                listsOrderWithParts.add(new OrderWithParts(entry.getKey(), entry.getValue()));
            }

            return new CartOrderparts(listsOrderWithParts, tmpCart.getProperties(), tmpCart);
        } catch (Exception ex) {
            // Any failure, including one inside the converter, is wrapped in a
            // ConversionException.
            throw new ConversionException(ex);
        }

    }

    /**
     * Returns the delivery types of the cart's input source in which every
     * article of the given calculations can be ordered.
     */
    public List<DeliveryType> getAllowedDeliveryTypes(CartOrderpartsCalculations cartOrderpartsCalculations)
            throws XTCIException, XTCIServiceException {
        // First pass: collect the delivery type of every order source whose input source equals
        // the cart's input source.
        List<DeliveryType> filteredDeliveryTypes = new ArrayList<>();

        OrderingDetailsResponse orderingDetails = mXTCIService.getOrderingDetails();
        CEWECartProperties cewCartProps = new CEWECartProperties(getCart().getProperties());
        int inputSource = cewCartProps.getInputSource().getId();
        int orderSourcesSize = orderingDetails.getContent().getOrderSources().getOrderSources().size();

        for (int i = 0; i < orderSourcesSize; i++) {
            OrderSource os = orderingDetails.getContent().getOrderSources().getOrderSources()
                    .get(i);
            if (os.getInputSource() == inputSource) {
                filteredDeliveryTypes.add(DeliveryType.fromId(os.getDeliveryType()));
            }
        }

        // Second pass: a delivery type is dropped as soon as one part of any order cannot be
        // ordered with it. continue outer moves on to the next type, so iter.remove runs at most
        // once per type.
        Iterator<DeliveryType> iter = filteredDeliveryTypes.iterator();
        outer: while (iter.hasNext()) {
            DeliveryType deliveryType = iter.next();
            for (OrderWithPartsCalculation ow : cartOrderpartsCalculations.getOrders()) {
                for (OrderPartCalculation opc : ow.getParts()) {
                    // Content ids of calculated parts are numeric article ids; a non-numeric id
                    // throws.
                    int id = Integer.parseInt(opc.getContentId());

                    try {
						// throwForce is true, so an article unknown to the provider raises a
						// RuntimeException that leaves this method. An EntityNotFoundException is
						// swallowed, so that part does not rule the type out.
						if (!articleCanBeOrdered(id, inputSource, deliveryType.getId(), true)) {
							iter.remove();
							continue outer;
						}
					} catch (EntityNotFoundException ignore) {

					}
                }
            }
        }

        return filteredDeliveryTypes;
    }

    /**
     * Returns true if the article has a base price for the given input source
     * and delivery type. An unknown article throws if throwForce is set,
     * otherwise false is returned.
     */
    private boolean articleCanBeOrdered(int artId, int inputSourceId, int deliveryType, boolean throwForce)
            throws EntityNotFoundException {
        // The lookup may throw EntityNotFoundException, which callers handle. A null result is
        // handled below.
        Article article = mCWResources.getArticleProvider().getArticleById(artId);
        if (throwForce && article == null) {
            throw new RuntimeException("article is unkown, you repaired the cart? " + artId);
        }
        if (article == null) {
            return false;
        }

        // Linear scan of the base prices; the first price that matches both input source and
        // delivery type gives true.
        for (int i = 0; i < article.getBasePrices().getPrices().size(); i++) {
            Price price = article.getBasePrices().getPrices().get(i);

            if ((price.getInputSource() == inputSourceId)
                    && (price.getDeliveryType() == deliveryType)) {
                return true;
            }
        }
        return false;
    }

    public List<Payment> getAllowedPayments() throws XTCIException, XTCIServiceException {
        // Uses this manager's service, cart and workspace.
        return getAllowedPayments(mXTCIService, getCart(),mProjectWorkspace);
    }

    /**
     * Returns every payment option for the cart. Each pay method that passes the delivery type
     * rules is expanded by createPaymentsForPaymethod into zero or more Payment entries. Missing
     * inputSource or deliveryType properties throw IllegalArgumentException. A missing pay method
     * list throws IllegalStateException. Any delivery type other than point of sales or mail order
     * is rejected.
     */
    public static List<Payment> getAllowedPayments(XTCIService xtciService, Cart cart, CWWorkspace projectWorkspace) throws XTCIException, XTCIServiceException {
        OrderingDetailsResponse orderingDetails = xtciService.getOrderingDetails();
        CEWECartProperties cewCartProps = new CEWECartProperties(cart.getProperties());
        UserResponse cewUser = xtciService.getUser();

        DeliveryType deliveryType = cewCartProps.getDeliveryType();


        List<PayMethod> paymethods = orderingDetails.getContent().getPayMethods().getPaymethods();
        if (cewCartProps.getInputSource() == null) {
            throw new IllegalArgumentException("the cw cart property 'inputSource' must not be null");
        }

        if (cewCartProps.getDeliveryType() == null) {
            throw new IllegalArgumentException("the cw cart property 'deliveryType' must not be null");
        }

        // Order source for the cart's pair of input source id and delivery type id. Its permitted
        // pay methods, when it lists any, narrow the list offered below.
        OrderSource orderSource = orderingDetails.getContent()
                .getOrderSources().get(cewCartProps.getInputSource().getId(), deliveryType.getId());


        if (paymethods == null) {
            throw new IllegalStateException(
                    "could not get paymethods from my orderingdetails, this is a fatal error");
        }
        int paymethodsSize = paymethods.size();
        List<Payment> result = new ArrayList<>();

        if (deliveryType == DeliveryType.POINT_OF_SALES) {
            // without permitted paymethods for the point of sales only the
            // payment at the store (id 0) is offered
            if (orderSource.getPermittedPayMethods() == null
                    || orderSource.getPermittedPayMethods().size() == 0) {

                // If no pay method has id 0, the loop ends without returning, and the filter below
                // runs with an empty permitted array. That empty array lets every pay method
                // through.
                for (PayMethod paymethod : paymethods) {
                    if (paymethod.getId() == 0) {
                        List<Payment> paymentForThePaymethod = createPaymentsForPaymethod(paymethod,
                                orderingDetails, cewUser, cart,projectWorkspace);
                        result.addAll(paymentForThePaymethod);
                        return result;
                    }
                }

            }

            // filter by the permitted paymethods of the order source, if any
            int[] permittedPayMethods = null;
            if (orderSource != null) {
                permittedPayMethods = orderSource
                        .getPermittedPayMethodsAsArray();
            }
            // An absent permitted list is treated as empty, which means no filtering.
            if (permittedPayMethods == null) {
                permittedPayMethods = new int[0];
            }

            for (int i = 0; i < paymethodsSize; i++) {
                PayMethod paymethod = paymethods.get(i);
                // An empty permitted list lets every pay method pass; a non-empty one keeps only
                // listed ids. For example, permitted {1, 3} with pay methods 0, 1, 2 and 3 keeps 1
                // and 3.
                if (permittedPayMethods.length != 0) {
                    if (Arrays.contains(permittedPayMethods, paymethod.getId())) {
                        List<Payment> paymentForThePaymethod = createPaymentsForPaymethod(paymethod,
                                orderingDetails, cewUser, cart,projectWorkspace);
                        result.addAll(paymentForThePaymethod);
                    }
                } else {
                    List<Payment> paymentForThePaymethod = createPaymentsForPaymethod(paymethod,
                            orderingDetails, cewUser, cart,projectWorkspace);
                    result.addAll(paymentForThePaymethod);
                }
            }


        } else if (deliveryType == DeliveryType.MAIL_ORDER) {
            int[] permittedPayMethods = null;
            if (orderSource != null) {
                permittedPayMethods = orderSource
                        .getPermittedPayMethodsAsArray();
            }
            if (permittedPayMethods == null) {
                permittedPayMethods = new int[0];
            }
            for (int i = 0; i < paymethodsSize; i++) {
                PayMethod paymethod = paymethods.get(i);

                // Id 0 (payment at store) is never offered for mail order, even when the order
                // source permits it.
                if (paymethod.getId() == 0) {// filter pos
                    continue;
                }
                if (permittedPayMethods.length != 0) {
                    if (Arrays.contains(permittedPayMethods, paymethod.getId())) {
                        List<Payment> paymentForThePaymethod = createPaymentsForPaymethod(paymethod,
                                orderingDetails, cewUser, cart,projectWorkspace);
                        result.addAll(paymentForThePaymethod);
                    }
                } else {
                    List<Payment> paymentForThePaymethod = createPaymentsForPaymethod(paymethod,
                            orderingDetails, cewUser, cart,projectWorkspace);
                    result.addAll(paymentForThePaymethod);
                }
            }
        } else {
            throw new IllegalArgumentException(
                    "the given deliveryType is not supported (only mailorder and pos is allowed): "
                            + deliveryType);
        }
        return result;
    }

    /**
     * Maps a service pay method id to payments. Ids 1 and 9 give one payment per credit card or
     * online transfer method listed in the ordering details. Most other listed ids give a single
     * payment. An unlisted id, or a case whose condition fails, gives an empty list, so that pay
     * method is not offered.
     */
    private static List<Payment> createPaymentsForPaymethod(PayMethod paymethod, OrderingDetailsResponse orderingDetails,
                                                            UserResponse userConfig, Cart cart, CWWorkspace projectWorkspace) {
        int id = paymethod.getId();
        switch (id) {
            case 0:
                return Arrays.asList(new Payment(PaymentMethod.PAYMENT_AT_STORE, null, null));
            case 1:
                // Without a credit card list the case breaks out, and no credit card payment is
                // offered.
                CreditCards creditCards = orderingDetails.getContent().getCreditCards();
                if (creditCards != null) {
                    List<CreditCard> cardList = creditCards.getCreditCards();
                    if (cardList != null) {
                        int size = cardList.size();
                        List<Payment> result = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            CreditCard cwCreditCard = cardList.get(i);
                            Payment p = new Payment(PaymentMethod.CREDIT_CARD, createCreditCard(cwCreditCard), null);
                            result.add(p);
                        }
                        return result;
                    }
                }
                break;
            case 2:
                // Debit note is offered when the pay method is not blockable, or when there is no
                // user, or when the user's defaulting flag is false. Only a blockable method for a
                // defaulting user is withheld.
                if (!paymethod.getBlockable()) {
                    return Arrays.asList(new Payment(PaymentMethod.DEBIT_NOTE, null, null));
                }
                if (userConfig == null) {
                    return Arrays.asList(new Payment(PaymentMethod.DEBIT_NOTE, null, null));
                }
                if (!userConfig.getContent().getDefaultingUser().isValue()) {
                    return Arrays.asList(new Payment(PaymentMethod.DEBIT_NOTE, null, null));
                }
                break;
            case 3:
                // With no user data, bill is offered without the postcard check. Otherwise it is
                // offered only for a non-defaulting user whose cart holds no postcard project.
                if (userConfig == null) {
                    return Arrays.asList(new Payment(PaymentMethod.BILL, null, null));
                }
                if (!userConfig.getContent().getDefaultingUser().isValue()
                        && !cartContainsArticleWhichForbidsPaymethodBill(cart, projectWorkspace)) {
                    return Arrays.asList(new Payment(PaymentMethod.BILL, null, null));
                }
                break;
            case 8:
                // Cash on delivery is withheld when any order's project has the postcard model
                // kind. A project that fails to load with an IOException is logged and skipped, so
                // it does not block the payment.
                boolean valueContained = false;
                for (int i = 0; i < cart.getOrders().size(); i++) {
                    Order current = cart.getOrders().get(i);
                    try {
                        Result<CWProject, DSErr> result = projectWorkspace.load(current.getContentId());
                        String modelKind = UtilCheck.unwrap(result).getProjectModelKind();
                        if (modelKind.equals(XTCI_POSTCARD_MANAGER_ID)) {
                            valueContained = true;
                            break;
                        }
                    } catch (IOException e) {
                        LoggerFactory.getLogger(XTCICartManager.class).warn("failed to check " + current.getContentId() + ": ", e);
                    }
                }
                if (!valueContained) {
                    return Arrays.asList(new Payment(PaymentMethod.CASH_ON_DELIVERY, null, null));
                }
                break;
            case 9:
                // Without an online transfer method list the case breaks out, and no online
                // transfer payment is offered.
                OnlineTransferMethods methods = orderingDetails.getContent().getOnlineTransferMethods();
                if (methods != null) {
                    List<OnlineTransferMethod> transferMethods = methods.getOnlineTransferMethods();
                    if (transferMethods != null) {
                        int size = transferMethods.size();
                        List<Payment> result = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            OnlineTransferMethod cwMethod = transferMethods.get(i);
                            Payment p = new Payment(PaymentMethod.ONLINE_TRANSFER, null, createOnlineTransferMethod(cwMethod));
                            result.add(p);
                        }
                        return result;
                    }
                }
                break;
            case 14:
                return Arrays.asList(new Payment(PaymentMethod.PAYPAL, null, null));
            case 16:
                return Arrays.asList(new Payment(PaymentMethod.PAYU, null, null));
            case 17:
                return Arrays.asList(new Payment(PaymentMethod.TRUSTLY, null, null));
            case 18:
                return Arrays.asList(new Payment(PaymentMethod.SOFORTUEBERWEISUNG, null, null));
            case 19:
                return Arrays.asList(new Payment(PaymentMethod.BRAZILIANCHECKCARD, null, null));
            case 24:
                return Arrays.asList(new Payment(PaymentMethod.PAYDIREKT, null, null));
            case 30:
                return Arrays.asList(new Payment(PaymentMethod.MOBILE_PAY, null, null));
        }

        // Returned for unknown ids and for cases that break out.
        return new ArrayList<>(0);
    }

    /**
     * Returns true at the first order whose project model kind equals the postcard id. A load that
     * fails with an IOException is logged and counts as not a postcard.
     */
    private static boolean cartContainsArticleWhichForbidsPaymethodBill(Cart cart,CWWorkspace projectWorkspace) {
        for (int i = 0; i < cart.getOrders().size(); i++) {
            Order current = cart.getOrders().get(i);
            try {
                Result<CWProject, DSErr> result = projectWorkspace.load(current.getContentId());
                String modelKind = UtilCheck.unwrap(result).getProjectModelKind();
                if (modelKind.equals(XTCI_POSTCARD_MANAGER_ID)) {
                    return true;
                }
            } catch (IOException e) {
                LoggerFactory.getLogger(XTCICartManager.class).warn("failed to check " + current.getContentId() + ": ", e);
            }
        }
        return false;
    }

    /**
     * Converts the service's credit card entry to the enum of the same id.
     */
    private static de.brilaro.cewe.xtci.enums.CreditCard createCreditCard(CreditCard cardWdy) {
        return de.brilaro.cewe.xtci.enums.CreditCard.fromId(cardWdy.getId());
    }

    /**
     * Converts the service's online transfer entry to the enum of the same id.
     */
    private static de.brilaro.cewe.xtci.enums.OnlineTransferMethod createOnlineTransferMethod(OnlineTransferMethod methodWdy) {
        return de.brilaro.cewe.xtci.enums.OnlineTransferMethod.fromId(methodWdy.getId());
    }

    @Override
    protected CartOrderpartsCalculations createCartWithCalculation(Cart tmpCart)
            throws ConversionException {
        // Builds the request and calls the service in one step. It then turns the response into
        // per-order part costs, per-group cost rows, coupons, shipping time texts and cart totals.
        // Every failure, including service errors, ends as a ConversionException.
        XTCIBuilderConverter build = new XTCIBuilderConverter(mProjectWorkspace, mCWResources);
        // Filled by the converter while it builds the request. It is read below with an order's
        // content id as the key and is returned with the result.
        Map<String, String> orderIdMap = new HashMap<>();
        try {
            OrderFamilyCalculationRequest ocRequest = build.createOrdercalculations(tmpCart, orderIdMap);
            OrderFamilyCalculationResponse ocResponse = mXTCIService.calculateOrder(ocRequest);

            Map<String, String> orderIdGroupMap = new HashMap<>();
            Map<String, String> shippingTimesMap = new HashMap<>();
            Map<String, ShippingGroupCosts> costPerShipmentMap = new HashMap<>();
            Map<Integer, List<Coupon>> couponsMap = new HashMap<>();

            // Cart-wide totals as sent by the service. A missing coupon sum counts as 0.
            long totalBillSum = ocResponse.getContent().getTotalBillSum().getValue();
            long totalProductSum = ocResponse.getContent().getTotalProductsSum().getValue();
            long totalCouponSum;

            if (ocResponse.getContent().getTotalCouponSum() != null) {
                totalCouponSum = ocResponse.getContent().getTotalCouponSum().getValue();
            } else {
                totalCouponSum = 0;
            }

            int totalProductQuantity = ocResponse.getContent().getTotalProductsQuantity().getValue();


            // First pass over the response orders: only shipping time texts are collected.
            for (OrderFamilyCalculationResponseOrder responseOrder : ocResponse.getContent().getOrders()) {
                if (responseOrder.getShippingTimes() != null && responseOrder.getShippingTimes().getShippingTimes() != null) {
                    for (OrderCalculationShippingTime shippingTime : responseOrder.getShippingTimes().getShippingTimes()) {

                        Date min = null;
                        Date max = null;
                        // only non-express shipping times carry a date range
                        if (shippingTime.getExpress() == 0) {
                            // The pattern carries no time zone, so the texts are read in the
                            // default time zone. If parsing fails, the error is logged and min or
                            // max stays null. For example, a failed max leaves a text of the form
                            // "min - ".
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            try {
                                min = sdf.parse(shippingTime.getMinTime());
                                max = sdf.parse(shippingTime.getMaxTime());
                            } catch (ParseException ex) {
                                LoggerFactory.getLogger(getClass()).error("Failed to parse Shipping-Time!");
                            }
                        }

                        // The key is the request's group id. A slot is filled only while it holds
                        // no non-null text, so the first non-null range wins and a null result
                        // leaves the slot open for a later shipping time.
                        if (shippingTimesMap.get(ocRequest.getGroup().getId() + "") == null) {
                            shippingTimesMap.put(ocRequest.getGroup().getId() + "", getFormattedShippingTimes(min, max));
                        }
                    }
                }
            }

            // Currency and VAT share are read once and used for the coupons and the cost rows.
            CurrencyCode currency = mCWResources.getArticleProvider().getCurrency();
            double vatShare = mCWResources.getArticleProvider().getVATShare();

            List<ArticlePaidFromCredit> articlePaidFromCredits = new ArrayList<>();
            List<CostAggregated> costs = new ArrayList<>();

            Map<Order, List<OrderPartCalculation>> ordersMap = new HashMap<>();
            List<OrderPartCalculation> orderPartCalculations;
            OrderPart orderPart;
            OrderPartCalculation orderPartCalculation;
            // Numbers the calculated parts from 0 within this call, apart from the getNextId
            // sequence used by createCartWithParts.
            int n = 0;
            // Adds up shipping costs, with each shipping group counted once.
            long shippingCostTotalFromShippingGroups = 0;

            for (OrderFamilyCalculationResponseOrder responseOrder : ocResponse.getContent().getOrders()) {
                List<CouponSum> couponSums = responseOrder.getCouponSum();
                if (couponSums != null) {
                    for (CouponSum couponSum : responseOrder.getCouponSum()) {
                        // Coupons are grouped by the response group id, and each coupon value is
                        // treated as a gross amount.
                        if (couponsMap.get(responseOrder.getGroupId().getValue()) == null) {
                            couponsMap.put(responseOrder.getGroupId().getValue(), new ArrayList<Coupon>());
                        }
                        couponsMap.get(responseOrder.getGroupId().getValue()).add(new Coupon(couponSum.getCode(),
                                CostNetGross.costOfGross(Money.moneyOf(currency, couponSum.getValue()), vatShare)));
                    }
                }

                int size = responseOrder.getOrderpositions().size();
                for (int k = 0; k < size; k++) {
                    OrderPosition position = responseOrder.getOrderpositions().get(k);
                    // Photo pack positions are recorded as paid from credit, with the photo count
                    // as the quantity. The list is shared by every returned order.
                    if (position.getDiscountType() != null && position.getDiscountType().equals(DiscountType.PHOTOPACKS.getId())) {
                        int articlePaidFromCreditOps = position.getNumberOfPhotos();
                        ArticlePaidFromCredit articlePaidFromCredit = new ArticlePaidFromCredit();
                        articlePaidFromCredit.setQuantity(articlePaidFromCreditOps);
                        articlePaidFromCredit.setArticleId(position.getArtId());
                        articlePaidFromCredits.add(articlePaidFromCredit);
                    }

                    // the position of the request that matches the response position
                    OrderPosition orderPosDeclaration = null;
                    // Matches the response position to the request position with the same pos. If
                    // several match, the last one wins. No match throws, which this method wraps
                    // in a ConversionException.
                    for (OrderPosition requestPosition : ocRequest.getOrderPositions()) {
                        if (requestPosition.getPos().equals(position.getPos())) {
                            orderPosDeclaration = requestPosition;
                        }
                    }
                    if (orderPosDeclaration == null) {
                        throw new RuntimeException("orderPosDeclaration is null. This should not happen.");
                    }

                    // Fees, shipping, taxes and bill sum are values of the whole response order.
                    // They are read for every position but only used when the order's first
                    // position builds its cost rows.
                    long shipmentMethodFee = 0;
                    if (responseOrder.getShipmentMethodFee() != null) {
                        shipmentMethodFee += responseOrder.getShipmentMethodFee().getPrice().intValue();
                    }

                    long paymentMethodFee = 0;
                    if (responseOrder.getPaymethodFee() != null) {
                        paymentMethodFee += responseOrder.getPaymethodFee().getPrice().intValue();
                    }

                    long shippingCost = responseOrder.getTransfer().getPrice().intValue();

                    long tax = 0;

                    if (responseOrder.getSalesTax() != null) {
                        tax += responseOrder.getSalesTax().getValue();
                    }

                    long provincialTax = 0;

                    if (responseOrder.getProvincialSalesTax() != null) {
                        provincialTax += responseOrder.getProvincialSalesTax().getValue();
                    }

                    long billSum = responseOrder.getBillSum().getValue();

                    // The first position of a cart order creates its part list, records its group
                    // id and builds its cost rows. Later positions of the same order only add
                    // parts.
                    orderPartCalculations = ordersMap.get(orderPosDeclaration.getWdyOrderPayload());
                    if (orderPartCalculations == null) {
                        orderPartCalculations = new ArrayList<>();
                        ordersMap.put((Order) orderPosDeclaration.getWdyOrderPayload(), orderPartCalculations);

                        // Links the converter's order id for this cart order to its response group
                        // id, as text.
                        orderIdGroupMap.put(orderIdMap.get(((Order) orderPosDeclaration.getWdyOrderPayload()).getContentId()), responseOrder.getGroupId().getValue() + "");

                        // Six cost rows per order. The two tax rows use a VAT share of 0.0 because
                        // they are tax amounts themselves.
                        List<CostAggregated> costRows = new ArrayList<>();
                        costRows.add(new CostAggregated(CostNetGross.costOfGross(Money.moneyOf(currency, shipmentMethodFee), vatShare),
                                CostType.SHIPMENT_FEE));
                        costRows.add(new CostAggregated(CostNetGross.costOfGross(Money.moneyOf(currency, paymentMethodFee), vatShare),
                                CostType.PAYMENT_FEE));
                        costRows.add(new CostAggregated(CostNetGross.costOfGross(Money.moneyOf(currency, shippingCost), vatShare),
                                CostType.SHIPPING));
                        costRows.add(new CostAggregated(CostNetGross.costOfGross(Money.moneyOf(currency, tax), 0.0d),
                                CostType.SALES_TAX));
                        costRows.add(new CostAggregated(CostNetGross.costOfGross(Money.moneyOf(currency, provincialTax), 0.0d),
                                CostType.PROVINCIAL_SALES_TAX));
                        costRows.add(new CostAggregated(CostNetGross.costOfGross(Money.moneyOf(currency, billSum), vatShare),
                                CostType.TOTAL));
                        // shipping is counted once per shipping group
                        if (costPerShipmentMap.get(responseOrder.getGroupId().getValue() + "") == null) {
                            shippingCostTotalFromShippingGroups += shippingCost;
                        }
                        // Each new cart order in a group replaces the group's rows, while the
                        // shipping total above adds the group's cost only once. For example, two
                        // cart orders in group 7 that each ship for 490 add 490 to the total, and
                        // the map keeps the later order's rows.
                        costPerShipmentMap.put(responseOrder.getGroupId().getValue() + "",
                                new ShippingGroupCosts(costRows, mCWResources.getArticleProvider().getCurrency()));
                    }

                    // The part takes its article and quantity from the request position and its
                    // price from the response position.
                    orderPart = new OrderPart(n++, orderPosDeclaration.getArtId().toString(),
                            orderPosDeclaration.getQuantity());

                    Money price = Money.moneyOf(mCWResources.getArticleProvider().getCurrency(),
                            position.getPrice().intValue());
                    // The response price is read as gross when the provider's prices include VAT,
                    // and as net otherwise.
                    Cost cost = mCWResources.getArticleProvider().pricesIncludesVAT() ?
                            CostNetGross.costOfGross(price, mCWResources.getArticleProvider().getVATShare())
                            : CostNetGross.costOfNet(price, mCWResources.getArticleProvider().getVATShare());

                    // The request position must have a parts list, and the response position must
                    // have at least one part.
                    boolean hasAddons = orderPosDeclaration.getParts() != null
                            && (orderPosDeclaration.getParts().getParts() != null)
                            && (position.getParts().getParts().size() > 0);
                    // PHOTO_BASE_PRICE marks a position as not normally priced; a position
                    // without a discount type is normally priced.
                    boolean normalPrice = !DiscountType.PHOTO_BASE_PRICE.getId().equals(position.getDiscountType());

                    orderPartCalculation = new OrderPartCalculation(orderPart, cost, hasAddons, normalPrice);
                    orderPartCalculations.add(orderPartCalculation);


                    // Addon parts take their article, quantity and price from the response
                    // position's parts.
                    if ((orderPosDeclaration.getParts() != null) && (orderPosDeclaration.getParts().getParts() != null)) {

                        for (OrderPositionPart addons : position.getParts().getParts()) {
                            price = Money.moneyOf(mCWResources.getArticleProvider()
                                    .getCurrency(), addons.getPrice().intValue());
                            cost = mCWResources.getArticleProvider().pricesIncludesVAT() ?
                                    CostNetGross.costOfGross(price, mCWResources.getArticleProvider().getVATShare())
                                    : CostNetGross.costOfNet(price, mCWResources.getArticleProvider().getVATShare());


                            orderPart = new OrderPart(n++, addons.getArtId().toString(),
                                    addons.getQuantity());
                            orderPartCalculation = new OrderPartCalculation(orderPart, cost);
                            orderPartCalculations.add(orderPartCalculation);
                        }
                    }
                }
            }

            // The orders follow HashMap iteration order.
            List<OrderWithPartsCalculation> listsOrderWithParts = new ArrayList<>();
            for (Map.Entry<Order, List<OrderPartCalculation>> entry : ordersMap.entrySet()) {
                OrderWithPartsCalculation orderWithPartsCalculation = new OrderWithPartsCalculation(
                        entry.getKey(), entry.getValue(), articlePaidFromCredits);
                listsOrderWithParts.add(orderWithPartsCalculation);
            }

            costs.add(new CostAggregated(CostNetGross.costOfGross(Money.moneyOf(currency, totalBillSum), vatShare), CostType.TOTAL));
            costs.add(new CostAggregated(CostNetGross.costOfGross(Money.moneyOf(currency, shippingCostTotalFromShippingGroups), vatShare), CostType.SHIPPING));
            // The coupon sum is negated so it counts as a deduction: a coupon sum of 500 becomes a
            // REFUND_COUPON row of -500.
            costs.add(new CostAggregated(CostNetGross.costOfGross(Money.moneyOf(currency, -totalCouponSum), vatShare), CostType.REFUND_COUPON));
            costs.add(new CostAggregated(CostNetGross.costOfGross(Money.moneyOf(currency, totalProductSum), vatShare), CostType.PRODUCT_SUM));
            return new CartOrderpartsCalculations(listsOrderWithParts, tmpCart.getProperties(), costs, tmpCart, shippingTimesMap, orderIdGroupMap, costPerShipmentMap, couponsMap, totalProductQuantity, orderIdMap);
        } catch (Exception ex) {
            throw new ConversionException(ex);
        }
    }

    /**
     * Returns null when neither date is known. Dates are written with the default locale's date
     * format. If both dates format to the same text, as happens for two times on the same day,
     * that single date is returned. Otherwise the result is "min - max", with an empty text for a
     * missing side.
     */
    private String getFormattedShippingTimes(Date min, Date max) {
        if (min == null && max == null) {
            return null;
        }

        String minString = "";
        String maxString = "";

        if (min != null) {
            minString = SimpleDateFormat.getDateInstance().format(min);
        }

        if (max != null) {
            maxString = SimpleDateFormat.getDateInstance().format(max);
        }

        if (minString.equals(maxString)) {
            return minString;
        }
        return minString + " - " + maxString;
    }

    @Override
    public void resetProperties() {
        // Works on a copy, so the cart's properties are replaced only after every value was set. A
        // failure leaves them unchanged.
        TypedMap props = TypedMap.copy(getCart().getProperties());
        CEWECartProperties cewProps = new CEWECartProperties(props);

        try {
            // The input source comes from the service's client data; currency, discount types and
            // transfer models come from the article provider.
            cewProps.setInputSource(mXTCIService.getClientData().getInputSource());
            cewProps.setCurrency(mCWResources.getArticleProvider().getCurrency());
            cewProps.setDiscountTypes(mCWResources.getArticleProvider().getDiscountTypes());
            cewProps.setTransferModels(mCWResources.getArticleProvider().getTransferModels());
            getCart().setProperties(props);
            return;
        } catch (EntityNotFoundException ex) {
            // An EntityNotFoundException is rethrown unchecked.
            throw new RuntimeException(ex);
        }
    }

    @Override
    protected void clearAndReset(Cart cart) {
        // Orders are removed first, then the properties are rebuilt from the service and the
        // article provider.
        cart.getOrders().clear();
        this.resetProperties();
    }

    @Deprecated
    public ShippingAddressMetaInfo getShippingAddressInfo(CartOrderpartsCalculations calculations) {
        // Uses the payment method stored in the cart properties, which may be null.
        CEWECartProperties cewCartProps = new CEWECartProperties(getCart().getProperties());
        PaymentMethod paymentMethod = cewCartProps.getPaymentMethod();
        return getShippingAddressInfo(paymentMethod, calculations);
    }

    @Deprecated
    public ShippingAddressMetaInfo getShippingAddressInfo(PaymentMethod payMethod, CartOrderpartsCalculations calculations) {
        ShippingAddressMetaInfo result = new ShippingAddressMetaInfo();
        // Gross of the TOTAL cost row as an int. With no payment method, only a cart whose total
        // is 0 is accepted; it then goes on to the postcard check.
        int cartValue = calculations.getCost(CostType.TOTAL).getGross().intValue();
        if (payMethod == null && cartValue != 0) {
            throw new RuntimeException("payment may not be null but have cart value");
        }
        if (paymentForbidsShippingAddress(payMethod)) {
            result.shippingAddressAllowed = false;
            if (payMethod == PaymentMethod.BILL) {
                result.shippingAddressNotSetExplanation = ShippingAddressMetaInfo.BILL_NOT_ALLOWS_SHIPPINGADDRESS;
            } else if (payMethod == PaymentMethod.CASH_ON_DELIVERY) {
                result.shippingAddressNotSetExplanation = ShippingAddressMetaInfo.ONDELIVERY_NOT_ALLOWS_SHIPPINGADDRESS;
            }
        } else if (cartContainsArticleWhichForbidsShippingAddress()) {
            result.shippingAddressAllowed = false;
            result.shippingAddressNotSetExplanation = ShippingAddressMetaInfo.POSTCARD_CANNOT_HAVE_SHIPPINGADDRESS;
        } else {
            result.shippingAddressAllowed = true;
            result.shippingAddressNotSetExplanation = ShippingAddressMetaInfo.SHIPPINGADDRESS_AVAILABLE;
        }
        return result;
    }
    /**
     * Makes the same decision as the overload above, but without the cart value check.
     */
    public ShippingAddressMetaInfo getShippingAddressInfo(PaymentMethod paymentMethod) {
        ShippingAddressMetaInfo result = new ShippingAddressMetaInfo();
        if (paymentForbidsShippingAddress(paymentMethod)) {
            result.shippingAddressAllowed = false;
            if (paymentMethod == PaymentMethod.BILL) {
                result.shippingAddressNotSetExplanation = ShippingAddressMetaInfo.BILL_NOT_ALLOWS_SHIPPINGADDRESS;
            } else if (paymentMethod == PaymentMethod.CASH_ON_DELIVERY) {
                result.shippingAddressNotSetExplanation = ShippingAddressMetaInfo.ONDELIVERY_NOT_ALLOWS_SHIPPINGADDRESS;
            }
        } else if (cartContainsArticleWhichForbidsShippingAddress()) {
            result.shippingAddressAllowed = false;
            result.shippingAddressNotSetExplanation = ShippingAddressMetaInfo.POSTCARD_CANNOT_HAVE_SHIPPINGADDRESS;
        } else {
            result.shippingAddressAllowed = true;
            result.shippingAddressNotSetExplanation = ShippingAddressMetaInfo.SHIPPINGADDRESS_AVAILABLE;
        }
        return result;
    }

    private static boolean paymentForbidsShippingAddress(PaymentMethod paymentMethod) {
        // True for BILL or CASH_ON_DELIVERY, and false for null and every other method.
        return paymentMethod != null && paymentMethod == PaymentMethod.BILL || paymentMethod == PaymentMethod.CASH_ON_DELIVERY;
    }

    private boolean cartContainsArticleWhichForbidsShippingAddress() {
        // Uses the same postcard test that blocks the bill payment.
        return cartContainsArticleWhichForbidsPaymethodBill(getCart(),mProjectWorkspace);
    }

    /**
     * One payment option. creditCard is set only for credit card payments, and
     * onlineTransferMethod only for online transfer payments.
     */
    public static final class Payment {
        private final PaymentMethod method;
        private final de.brilaro.cewe.xtci.enums.CreditCard creditCard;
        private final de.brilaro.cewe.xtci.enums.OnlineTransferMethod onlineTransferMethod;

        public Payment(PaymentMethod method, de.brilaro.cewe.xtci.enums.CreditCard creditCard,
                de.brilaro.cewe.xtci.enums.OnlineTransferMethod onlineTransferMethod) {
            this.method = method;
            this.creditCard = creditCard;
            this.onlineTransferMethod = onlineTransferMethod;
        }

        /**
         * Equality compares the method and the credit card.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Payment payment = (Payment) o;

            if (creditCard != payment.creditCard) return false;
            if (method != payment.method) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = method != null ? method.hashCode() : 0;
            result = 31 * result + (creditCard != null ? creditCard.hashCode() : 0);
            return result;
        }

        public PaymentMethod getMethod() {
            return method;
        }

        public de.brilaro.cewe.xtci.enums.CreditCard getCreditCard() {
            return creditCard;
        }
    }
}
