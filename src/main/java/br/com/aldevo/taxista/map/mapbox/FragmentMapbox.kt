/*
 * Shows the driver's map with Mapbox. It draws a taxi marker whose icon follows the driver's ride
 * state, passenger, destination and numbered stop-point markers, and a grey route line, and it
 * moves the camera to frame them. For the taxi, passenger and destination markers, the add methods
 * keep the created annotation in a field along with the last point drawn. A repeat call at the
 * same coordinates then does nothing, and a new coordinate moves the existing annotation instead
 * of creating another. All markers share one point annotation manager and the route uses one
 * polyline manager, both created in onViewCreated. Route lines come either from a given list of
 * positions or from an asynchronous Mapbox Directions request.
 */
package br.com.aldevo.taxista.map.mapbox

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import br.com.aldevo.framework.models.GeoPosicao
import br.com.aldevo.framework.route.routes.aldevo.AldeVoRoute
import br.com.aldevo.npackage.main.ShowingBanner
import br.com.aldevo.npackage.main.WaitingRideNavigationEvents
import br.com.aldevo.npackage.main.WaitingRideViewModel
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.location.CurrentLocation
import br.com.aldevo.taxista.map.VDTMap
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.ride.RideManager
import br.com.aldevo.taxista.ride.data.StopPoint
import br.com.aldevo.taxista.ride.ongoing.InRideFragment
import br.com.aldevo.taxista.ride.ongoing.stage.RideOngoingStage

import com.mapbox.api.directions.v5.DirectionsCriteria
import com.mapbox.api.directions.v5.MapboxDirections
import com.mapbox.api.directions.v5.models.DirectionsResponse
import com.mapbox.api.directions.v5.models.RouteOptions
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.CoordinateBounds
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapView
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.plugin.animation.flyTo
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.OnPointAnnotationClickListener
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.createPointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPolylineAnnotationManager
import com.mapbox.maps.plugin.attribution.attribution
import com.mapbox.maps.plugin.logo.logo
import com.mapbox.maps.plugin.scalebar.scalebar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragmentMapbox : Fragment(), VDTMap {

    private var mView: View? = null
    private var mapView: MapView? = null
    /**
     * Shared by the taxi, passenger, destination and stop-point markers. It is null until
     * initPointManager runs, and while it is null every create call yields null, so the matching
     * annotation field stays null.
     */
    private var pointAnnotationManager: PointAnnotationManager? = null
    private var polylineAnnotationManager: PolylineAnnotationManager? = null
    private var taxiIconPointAnnotation: PointAnnotation? = null
    private var userPointAnnotation: PointAnnotation? = null
    private var destinationPointAnnotation: PointAnnotation? = null
    /**
     * Keyed by "lng,lat,step", so the same stop at the same step is drawn only once, while a stop
     * with the same coordinates but another step gets its own marker.
     */
    private val stopPointAnnotationsMap = mutableMapOf<String, PointAnnotation>()
    /**
     * Holds the last created route line. removeRoute deletes it from the map without clearing this
     * field, which is why createPolyline checks the manager's list before deleting.
     */
    private var polylineAnnotation: PolylineAnnotation? = null
    /**
     * These three points hold the last coordinates drawn for the destination, passenger and taxi.
     * They are compared with the next incoming position to skip redundant updates, and they are
     * stored even when the manager returned no annotation.
     */
    private var lastDestinationKnownLocation: Point? = null
    private var lastUserKnownLocation: Point? = null
    private var lastTaxKnownLocation: Point? = null
    /**
     * The icon type the current taxi annotation was created with. It is compared with
     * getTaxiDriverIcon to decide whether the marker must be rebuilt with a new bitmap.
     */
    private var actualIcon: TaxiDriverIcons = TaxiDriverIcons.RIDE_FLOW
    /**
     * Kept so the previous listener can be removed before a new one is added each time the taxi
     * marker is recreated, so listeners do not pile up on the manager.
     */
    private var taxiClickListener: OnPointAnnotationClickListener? = null
    /**
     * Obtained from the activity's ViewModelProviders scope, so it is the instance that other
     * fragments of the same activity receive. It stays null if the fragment has no activity when
     * the view is created.
     */
    var viewModel: WaitingRideViewModel? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        activity?.let {
            viewModel = ViewModelProviders.of(it).get(WaitingRideViewModel::class.java)
        }
        // Kept in mView because initViews looks up the map view from it after creation.
        this.mView = inflater.inflate(R.layout.fragment_mapbox, container, false)
        return this.mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews must run first, because initMap reads mapView, which initViews sets.
        initViews()
        initMap()
    }

    private fun initViews() {
        this.mapView = this.mView?.findViewById(R.id.main_map_view)
    }

    private fun initMap() {
        this.mapView?.mapboxMap?.loadStyle("mapbox://styles/mapbox/streets-v12")

        // Disable scale bar, logo and attribution plugins
        this.mapView?.let {
            it.scalebar.enabled = false
            it.logo.enabled = false
            it.attribution.enabled = false
        }

        // Initial camera settings
       this.mapView?.mapboxMap?.setCamera(initialCameraOptions()
       )
        // The managers are created after the initial camera is set. Any marker or route method
        // called before this point finds them null and draws nothing.
        initPointManager()
        initPolylineManager()
        // While the driver is on a call, this flyTo is skipped and the camera stays on the fixed
        // initial position from initialCameraOptions.
        updateCameraPositionToCurrentLocation()
    }

    private fun initPointManager(){
        this.pointAnnotationManager = this.mapView?.annotations?.createPointAnnotationManager()
    }

    private fun initPolylineManager(){
        this.polylineAnnotationManager = this.mapView?.annotations?.createPolylineAnnotationManager()
    }

    override fun updateCameraPositionToCurrentLocation() {
        // Skipped while Taxista reports isAtendendoChamada, so the camera is left wherever it
        // currently is.
        if(!Taxista.getInstance().isAtendendoChamada())
            this.mapView?.mapboxMap?.flyTo(
                currentLocationCameraOptions()
            )
    }

    override fun updateDriverMarker(geoPoint: GeoPosicao?) {
        geoPoint?: return
        // Example: on the first call lastTaxKnownLocation is null, so taxiPositionUpdated is false
        // and drawing proceeds. A later call at the same coordinates with the same icon type
        // returns here.
        if(shouldNotUpdateTaxiIcon(geoPoint))
            return

        this.context?.let { ctx ->
            getDriverMarker(ctx, getTaxiDriverIcon())?.also {driverMarker ->
                if(iconNotInserted() || taxiIconTypeUpdated().not()){
                    val pointAnnotationOptions = PointAnnotationOptions().withPoint(
                        Point.fromLngLat(geoPoint.longitude, geoPoint.latitude)
                    ).withIconImage(driverMarker)

                    getTaxiDriverIcon()?.let {
                        actualIcon = it
                    } ?:run{
                        actualIcon = TaxiDriverIcons.PROSPECT
                    }

                    // The old taxi annotation is deleted before the new one is created, leaving a
                    // single taxi marker.
                    taxiIconPointAnnotation?.let {
                        this.pointAnnotationManager?.delete(it)
                    }

                    taxiClickListener?.let { this.pointAnnotationManager?.removeClickListener(it) }
                    // Attached to the whole manager, and it does not look at which annotation was
                    // clicked. While riding, or while the ProspectInitial banner shows, it only
                    // opens the prospect bottom sheet, and only in the banner case. Otherwise it
                    // emits an availability click carrying the current availability. It returns
                    // false in every case.
                    this.pointAnnotationManager?.addClickListener(object : OnPointAnnotationClickListener{
                        override fun onAnnotationClick(it: PointAnnotation): Boolean {
                            if (RideManager.riding || viewModel?.uiState?.value?.showingBanner == ShowingBanner.ProspectInitial) {
                                if(viewModel?.uiState?.value?.showingBanner == ShowingBanner.ProspectInitial)
                                    viewModel?.showBottomSheetProspect()
                            }
                            else{
                                viewModel?.emmitNavigationEvent(
                                    WaitingRideNavigationEvents.OnAvailabilityClick(
                                        RideManager.driverAvailable()))
                            }
                            return false
                        }

                    }.also { taxiClickListener = it })

                    // The last known taxi location is stored when the annotation is created and
                    // again when it is moved in the else branch.
                    lastTaxKnownLocation = Point.fromLngLat(
                        geoPoint.longitude,
                        geoPoint.latitude
                    )
                    this.taxiIconPointAnnotation = this.pointAnnotationManager?.create(pointAnnotationOptions)
                }
                else {
                    // Reached when the icon type is unchanged and the annotation exists: the point
                    // moves and is pushed with update, and the bitmap is kept.
                    this.taxiIconPointAnnotation?.let {
                        lastTaxKnownLocation = Point.fromLngLat(geoPoint.longitude, geoPoint.latitude)
                        it.point = Point.fromLngLat(
                            geoPoint.longitude,
                            geoPoint.latitude
                        )
                        this.pointAnnotationManager?.update(it)
                    }
                }
            }
        }
    }

    /**
     * True only when both the position and the icon type are unchanged, so a change in either lets
     * the update through.
     */
    private fun shouldNotUpdateTaxiIcon(geoPoint: GeoPosicao): Boolean {
        return taxiPositionUpdated(geoPoint)
                &&
                taxiIconTypeUpdated()
    }

    /**
     * True when the coordinates equal the last drawn taxi position, and false when nothing has
     * been drawn yet.
     */
    private fun taxiPositionUpdated(geoPosicao: GeoPosicao): Boolean{
        val lastLocation = lastTaxKnownLocation ?: return false

        return lastLocation == Point.fromLngLat(
            geoPosicao.longitude,
            geoPosicao.latitude
        )
    }

    /**
     * True when the icon type the driver state calls for matches the one currently drawn.
     */
    private fun taxiIconTypeUpdated(): Boolean {
        return actualIcon == getTaxiDriverIcon()
    }

    private fun iconNotInserted() = taxiIconPointAnnotation == null

    /**
     * Maps each icon type to its drawable. If bitmapFromDrawableRes yields null,
     * updateDriverMarker draws nothing for that call.
     */
    private fun getDriverMarker(context: Context, icon: TaxiDriverIcons): Bitmap? {
        return when (icon) {
            TaxiDriverIcons.PROSPECT -> {
                bitmapFromDrawableRes(
                    context,
                    R.drawable.ic_tax_icon_prospect
                )
            }
            TaxiDriverIcons.RIDE_FLOW -> {
                bitmapFromDrawableRes(
                    context,
                    R.drawable.ic_in_ride_taxi
                )
            }
            TaxiDriverIcons.UNAVAILABLE -> {
                bitmapFromDrawableRes(
                    context,
                    R.drawable.ic_tax_icon_unnavailable
                )
            }
            TaxiDriverIcons.AVAILABLE -> {
                bitmapFromDrawableRes(
                    context,
                    R.drawable.ic_tax_icon_available
                )
            }
        }
    }

    /**
     * The checks run in priority order. A prospect driver who is riding still gets PROSPECT, and
     * riding or showing a waiting ride beats availability.
     */
    private fun getTaxiDriverIcon(): TaxiDriverIcons {
        return when {
            RideManager.driverIsProspect() -> TaxiDriverIcons.PROSPECT
            RideManager.riding || RideManager.showingWaitingRide -> TaxiDriverIcons.RIDE_FLOW
            RideManager.driverAvailable() -> TaxiDriverIcons.AVAILABLE
            else -> TaxiDriverIcons.UNAVAILABLE
        }
    }

    override fun addPassengerMarker(geoPoint: GeoPosicao?) {
        geoPoint ?: return
        // Returns while the fragment is not attached, because requireContext below would throw.
        if (!isAdded) return

        // The null check lets a retry at the same coordinates create the marker when an earlier
        // create returned null, since lastUserKnownLocation is stored even then.
        if (paxIconAlreadyUpdated(geoPoint) && userPointAnnotation != null) return

        val ctx: Context = this.requireContext()
        // A missing bitmap ends the call without drawing anything or recording the position.
        val bitMap = bitmapFromDrawableRes(
            ctx,
            R.drawable.ic_user_in_ride
        ) ?: return

        if (this.userPointAnnotation == null) {
            val pointAnnotationOptions = PointAnnotationOptions().withPoint(
                Point.fromLngLat(
                    geoPoint.longitude,
                    geoPoint.latitude
                )
            ).withIconImage(bitMap)

            lastUserKnownLocation = Point.fromLngLat(
                geoPoint.longitude,
                geoPoint.latitude
            )
            userPointAnnotation = pointAnnotationManager?.create(pointAnnotationOptions)
        } else {
            userPointAnnotation?.let {
                lastUserKnownLocation = Point.fromLngLat(geoPoint.longitude, geoPoint.latitude)
                it.point = Point.fromLngLat(
                    geoPoint.longitude,
                    geoPoint.latitude
                )
                this.pointAnnotationManager?.update(it)
            }
        }
    }

    private fun paxIconAlreadyUpdated(geoPosicao: GeoPosicao): Boolean{
        val lastLocation = lastUserKnownLocation ?: return false

        return lastLocation == Point.fromLngLat(
            geoPosicao.longitude,
            geoPosicao.latitude
        )
    }

    override fun addDestinationMarker(geoPoint: GeoPosicao?) {
        // Read before the null check on geoPoint, so a null geoPoint returns with nothing changed.
        // The same null check lets a same-coordinate retry create a marker that was never created.
        val destinationMarkerNotExists = destinationPointAnnotation == null

        geoPoint ?: return
        if (destinationIconAlreadyUpdated(geoPoint) && !destinationMarkerNotExists) return

        // Requires the fragment to be attached, since requireContext throws otherwise. The bitmap
        // is asserted non-null, so a missing drawable throws instead of returning.
        val ctx: Context = this.requireContext()
        val bitMap = bitmapFromDrawableRes(
            ctx,
            R.drawable.ic_destination_in_ride
        )!!

        if(destinationMarkerNotExists){
            val pointAnnotationOptions = PointAnnotationOptions().withPoint(
                Point.fromLngLat(
                    geoPoint.longitude,
                    geoPoint.latitude
                )
            ).withIconImage(bitMap)

            lastDestinationKnownLocation = Point.fromLngLat(
                geoPoint.longitude,
                geoPoint.latitude
            )
            destinationPointAnnotation = pointAnnotationManager?.create(pointAnnotationOptions)
        } else{
            destinationPointAnnotation?.let {
                lastDestinationKnownLocation = Point.fromLngLat(geoPoint.longitude, geoPoint.latitude)
                it.point = Point.fromLngLat(
                    geoPoint.longitude,
                    geoPoint.latitude
                )
            }
            destinationPointAnnotation?.let {
                this.pointAnnotationManager?.update(it)
            }
        }

    }

    private fun destinationIconAlreadyUpdated(geoPosicao: GeoPosicao): Boolean{
        val lastLocation = lastDestinationKnownLocation ?: return false

        return lastLocation == Point.fromLngLat(
            geoPosicao.longitude,
            geoPosicao.latitude
        )
    }

    /**
     * Deletes the chosen annotation from the map and then clears its field, so the next add call
     * creates a new one. The last-known location fields are left as they are, which is why the add
     * methods also check the annotation field.
     */
    private fun deleteVDTPointAnnotation(vdtPointAnnotation: VDTPointAnnotation) {
        val point = when(vdtPointAnnotation){
            VDTPointAnnotation.Taxi -> taxiIconPointAnnotation
            VDTPointAnnotation.User -> userPointAnnotation
            VDTPointAnnotation.Destination -> destinationPointAnnotation
        }

        point?.let {
            pointAnnotationManager?.delete(it)
        }

        when(vdtPointAnnotation){
            VDTPointAnnotation.Taxi -> taxiIconPointAnnotation = null
            VDTPointAnnotation.User -> userPointAnnotation = null
            VDTPointAnnotation.Destination -> destinationPointAnnotation = null
        }
    }

    override fun removeDestinationMarker() {
        deleteVDTPointAnnotation(VDTPointAnnotation.Destination)
    }

    override fun removePassengerMarker() {
        deleteVDTPointAnnotation(VDTPointAnnotation.User)
    }

    /**
     * Deletes the line but keeps the reference; see createPolyline for how a second delete is
     * avoided.
     */
    override fun removeRoute() {
        polylineAnnotation?.let {
            polylineAnnotationManager?.delete(it)
        }
    }

    /**
     * Only drops the references, without calling delete on the manager. After this, the add
     * methods create new annotations instead of moving the old ones.
     */
    override fun resetMarkerPassengerAndDest() {
        this.userPointAnnotation = null
        this.destinationPointAnnotation = null
    }

    /**
     * The taxi marker and the stop-point markers are left untouched.
     */
    override fun removeAllMarkersExceptDriver() {
        removeDestinationMarker()
        removePassengerMarker()
        removeRoute()
    }


    override fun addRoute(geoPoints: List<GeoPosicao>?) {
        // A null or empty list leaves any existing route unchanged.
        if (geoPoints.isNullOrEmpty()) return

        createPolyline(geoPoints)
    }

    /**
     * Requests a single driving route through the points in the given order, with full geometry
     * encoded as polyline6 and Portuguese language. The line is drawn later in the callback, so
     * the map has not changed when this method returns.
     */
    override fun addRouteStopPoints(listPoints: List<Point>) {
        // 1. Montar a rota
        val routeOptions = RouteOptions.builder()
            .coordinatesList(listPoints)
            .profile(DirectionsCriteria.PROFILE_DRIVING)
            .overview(DirectionsCriteria.OVERVIEW_FULL)
            .geometries(DirectionsCriteria.GEOMETRY_POLYLINE6)
            .language("pt")
            .alternatives(false)
            .build()
        // 2. Montar o serviço para roteamento
        val mapBoxDirection = MapboxDirections.builder()
            .routeOptions(routeOptions)
            .accessToken("YOUR_MAPBOX_ACCESS_TOKEN")
            .build()

        // 3. Requisitar rota
        mapBoxDirection.enqueueCall(object : Callback<DirectionsResponse> {

            // On a missing or empty route list the previous line stays. Otherwise the first
            // route's geometry is decoded with AldeVoRoute and drawn, replacing the old line.
            override fun onResponse(
                call: Call<DirectionsResponse>, response: Response<DirectionsResponse>
            ) {
                // 3.1 Verificar resposta
                if (response.body()?.routes().isNullOrEmpty()) return

                // 3.2 Limpa a rota anterior caso exista
                polylineAnnotation?.let { r ->
                    polylineAnnotationManager?.delete(r)
                }

                // 3.3 Criar PolyLine
                val geoPointListPolyline = AldeVoRoute()
                    .decodePolylinePoints(response.body()!!.routes().first().geometry())

                createPolyline(geoPointListPolyline)
            }

            // Failures are only logged, and the previous route stays on the map.
            override fun onFailure(call: Call<DirectionsResponse>, t: Throwable) {
                Log.e("responseDirections", t.message.orEmpty())
            }

        })
    }

     /**
      * Creates a marker for each stop not already in stopPointAnnotationsMap. Steps 1 to 5 pick
      * imageList[step - 1], so step 3 gives index 2, which is ic_stop_point_three; step 0 or step
      * 6 gives ic_stop_point_none.
      */
     override fun addMarkerStopPoint(points: List<StopPoint>) {
        val imageList = listOf(
            R.drawable.ic_stop_point_one,
            R.drawable.ic_stop_point_two,
            R.drawable.ic_stop_point_three,
            R.drawable.ic_stop_point_four,
            R.drawable.ic_stop_point_five,
            R.drawable.ic_stop_point_none
        )
        points.forEach{point ->
            val pointKey = "${point.lng},${point.lat},${point.step}"
            if (stopPointAnnotationsMap[pointKey] == null) {
                val currentStep = point.step

                val res = if (currentStep in 1..5) {
                    imageList[point.step.minus(1)]
                } else R.drawable.ic_stop_point_none


                val ctx: Context = this.requireContext()
                // This return leaves addMarkerStopPoint itself because forEach is inline, so a
                // missing bitmap also skips every later point in the list.
                val bitMap = bitmapFromDrawableRes(
                    ctx,
                    res
                ) ?: return

                val pointAnnotationOptions = PointAnnotationOptions().withPoint(
                    Point.fromLngLat(point.lng,point.lat)
                ).withIconImage(bitMap)
                    .withIconSize(1.5)

                // The annotation is stored only when create returns one, so a call made before the
                // manager exists records nothing and a later call retries.
                val newPointAnnotation = pointAnnotationManager?.create(pointAnnotationOptions)
                newPointAnnotation?.let { stopPointAnnotationsMap[pointKey] = it }
            }
        }
    }

    /**
     * The key must match the one built in addMarkerStopPoint exactly, including step. A stop drawn
     * at step 2 is not found when it is asked for with step 3.
     */
    override fun removeMarkerStopPoint(point: StopPoint) {
        if (stopPointAnnotationsMap.isNullOrEmpty()) {
            Log.d("MapboxDebug", "stopPointAnnotationsMap está vazio")
            return
        }
        val pointKey = "${point.lng},${point.lat},${point.step}"
        val annotationToRemove = stopPointAnnotationsMap[pointKey]

        Log.d("MapboxDebug", "Tentando remover marcador com pointKey: $pointKey")

        annotationToRemove?.let {
            pointAnnotationManager?.delete(it)
            stopPointAnnotationsMap.remove(pointKey)
            Log.d("MapboxDebug", "Marcador removido com sucesso")
        } ?: run {
            Log.d("MapboxDebug", "Marcador com pointKey $pointKey não encontrado")
        }
    }


    /**
     * Checks the manager's current annotations before deleting, so a line already removed by
     * removeRoute or by the Directions callback is not deleted a second time.
     */
    private fun createPolyline(points: List<GeoPosicao>) {
        // Remove the previous polyline if it is still on the map
        this.polylineAnnotation?.let { k ->
            polylineAnnotationManager?.annotations?.firstOrNull { it == k }?.let {
                polylineAnnotationManager?.delete(it)
            }
        }

        // The points are joined in list order into a grey line of width 6 with round joins.
        val polyLineAnnotationOptions: PolylineAnnotationOptions = PolylineAnnotationOptions()
            .withPoints(points.toPoints())
            .withLineColor("#979797")
            .withLineJoin(LineJoin.ROUND)
            .withLineWidth(6.0)

        // Add the resulting PolylineAnnotation to the map.
        this.polylineAnnotation = this.polylineAnnotationManager?.create(polyLineAnnotationOptions)
    }

    /**
     * Frames the driver's CurrentLocation and the passenger position. EdgeInsets run top, left,
     * bottom, right, so the 600 top inset fits both points into the area below it. A null
     * passenger position leaves the camera unmoved.
     */
    override fun boundDriverPositionWithPassengerPosition(passengerGeoPoint: GeoPosicao?) {
        passengerGeoPoint?.let { pxPosition ->
            mapView?.mapboxMap?.cameraForCoordinateBounds(
                CoordinateBounds(
                    Point.fromLngLat(
                            CurrentLocation.lng,
                            CurrentLocation.lat
                    ),
                    Point.fromLngLat(
                        pxPosition.longitude,
                        pxPosition.latitude
                    ),
                    false
                ),
                EdgeInsets(
                    600.0,
                    150.0,
                    260.0,
                    150.0
                )
            )?.also {cameraOptions ->
                this.mapView?.mapboxMap?.flyTo(cameraOptions)
            }
        }
    }

    /**
     * Uses the passenger annotation's point rather than a given position, paired with
     * CurrentLocation instead of the taxi marker. With no passenger marker, the camera does not
     * move.
     */
    override fun boundPassangerAndDriverMarkersAndPolyline() {
        this.userPointAnnotation?.let { p ->
            mapView?.mapboxMap?.cameraForCoordinateBounds(
                CoordinateBounds(
                    Point.fromLngLat(
                        CurrentLocation.lng,
                        CurrentLocation.lat,
                    ),
                    p.point,
                    false
                ),
                EdgeInsets(
                    600.0,
                    200.0,
                    200.0,
                    200.0
                )
            )
        }?.also {

            this.mapView?.mapboxMap?.flyTo(it)
        }
    }

    /**
     * Before the ride, auxPoint is the passenger point if one exists, otherwise the destination
     * point; in the RIDING stage it is the destination. The taxi and destination annotations must
     * both exist, so without a destination marker the camera does not move even before the ride.
     * Any exception thrown while fitting is swallowed, and the camera stays where it is.
     */
    override fun boundAllMarkersAndPolyline() {
        /// Definindo parâmetros para corrida iniciada
        val startRidePoint = this.userPointAnnotation?.point
            ?: destinationPointAnnotation?.point
        val emCorrida = InRideFragment.getInstance()?.rideDataSource
            ?.currentRideStage() == RideOngoingStage.RIDING

        var auxPoint = startRidePoint

        if (emCorrida){
            destinationPointAnnotation ?: return
            auxPoint = destinationPointAnnotation!!.point ?: return
        }

        try {
            taxiIconPointAnnotation?.point ?: return
            destinationPointAnnotation?.point ?: return

            mapView?.mapboxMap?.cameraForCoordinateBounds(
                CoordinateBounds(
                    taxiIconPointAnnotation?.point!!,
                    auxPoint!!,
                    false
                ),
                EdgeInsets(
                    600.0,
                    150.0,
                    400.0,
                    150.0
                )
            )?.also {ll->
                this.mapView?.mapboxMap?.flyTo(ll)
            }
        } catch (ex: Throwable){}

    }

    /**
     * Uses BRAZIL_ZOOM only when CurrentLocation equals both MapConstants defaults exactly, and
     * DEFAULT_ZOOM otherwise. It keeps the same 300 top and bottom padding as the initial camera.
     */
    private fun currentLocationCameraOptions(): CameraOptions {
        // Wider zoom while the current location is still at these fixed coordinates
        val zoom = if (CurrentLocation.lat == MapConstants.DEFAULT_LAT && CurrentLocation.lng == MapConstants.DEFAULT_LNG) MapConstants.BRAZIL_ZOOM else MapConstants.DEFAULT_ZOOM
        return CameraOptions.Builder()
            .zoom(zoom)
            .padding(EdgeInsets(300.0, 0.0, 300.0, 0.0))
            .center(Point.fromLngLat(CurrentLocation.lng, CurrentLocation.lat))
            .build()
    }

    /**
     * Used once when the map starts: a fixed center at zoom 15.5. The 300 top and bottom padding
     * matches currentLocationCameraOptions, so the flyTo that may follow keeps the same framing.
     */
    private fun initialCameraOptions() = CameraOptions.Builder()
        .center(Point.fromLngLat(-46.353762,-23.538537))
        .padding(EdgeInsets(300.0, 0.0, 300.0, 0.0))
        .zoom(15.5)
        .build()

    /**
     * Keeps the list order. Point.fromLngLat takes longitude first, so each position is passed in
     * as longitude, then latitude.
     */
    private fun List<GeoPosicao>.toPoints(): List<Point>{
        val list = mutableListOf<Point>()
        this.forEach {
            list.add(
                Point.fromLngLat(
                    it.longitude,
                    it.latitude
                )
            )
        }
        return list
    }
}
