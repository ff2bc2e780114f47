/*
 * Connects a two-tank simulation model to its Swing view, which is built from named EJS control
 * elements. The constructor registers the simulation and its renvofen_2 model as targets and
 * resets the model. It then builds the widget tree in createControl, fills it from the model, and
 * registers one listener per model variable. Values move through name-keyed view variables in both
 * directions: update copies every model field, plus the simulation's playing and paused flags,
 * into the view, and read(String) copies one named view variable back into its model field. Widget
 * properties bind either to those variable names or to _model methods, and widget actions call
 * _model methods.
 */
package renvofen;

import java.awt.Frame;
import java.net.URL;

import org.opensourcephysics.ejs.View;
import org.opensourcephysics.ejs.control.EjsControl;

/**
 * Apart from the two references below, this class keeps no state. Every value it shows is a model
 * field or a simulation flag, and it is mirrored under a view variable with the same name.
 */
class tankjpeg2View extends EjsControl implements View {
  /**
   * Set once in the constructor. update reads isPlaying and isPaused from it, and createControl
   * passes every visible text, format and size through its translateString.
   */
  private tankjpeg2Simulation _simulation;
  /**
   * The same object that simulation.getModel() returns, cast once. read(String) writes its fields
   * and update reads them, so both directions of the binding go through this one reference.
   */
  private renvofen_2 _model;

  /**
   * _vName and _vFrame are handed to EjsControl unchanged. After the targets are registered, the
   * steps run in a fixed order: reset the model, initialize, switch simulation updates off, build
   * the widgets, fill them, switch updates back on, and only then add the listeners. If simulation
   * is null, construction fails no later than the getModel call.
   */
  public tankjpeg2View(tankjpeg2Simulation simulation, String _vName, Frame _vFrame) {
    super(simulation, _vName, _vFrame);
    _simulation = simulation;
    // The simulation's model must be a renvofen_2, or this cast throws and no view is built.
    _model = (renvofen_2)simulation.getModel();
        // Both targets must be registered before createControl runs. Property strings such as
        // "_model._method_for_Imagen_x()" and actions such as "_model._method_for_Play_action()"
        // name these targets, and they can only be resolved once the names are known.
        addTarget("_simulation",simulation);
    // The name "_model" is the prefix of every action and computed property in createControl, such
    // as "_model._method_for_Reset_action()". Renaming this target would mean changing each of
    // those strings.
    addTarget("_model",_model);

    // The model is reset before any widget exists, so the first update below shows the reset
    // values rather than whatever the model held before.
    _model.reset();

    initialize(); // First initialization of the view
    // Prevent updates to the view and set the codebase for resources
    setUpdateSimulation(false);
    // A missing jnlp.codebase property makes the URL constructor throw. The catch swallows that,
    // and any other exception, so construction continues with the codebase left as it was.
    try { setUserCodebase(new URL(System.getProperty("jnlp.codebase"))); } catch(Exception ex) { }

    // createControl needs the targets registered above and runs after initialize. Its bindings
    // refer to variable names that update fills in the next step.
    createControl(); // Builds the view

    // This first fill runs while the switch set above is still off. Every widget receives its
    // model value, and the Play and Pause states their enabled flags need, before the view is
    // used.
    update(); // The end of the view construction
    // Updates are switched back on only after the first full fill, and before any listener is
    // added below.
    setUpdateSimulation(true);

    // One listener per model variable. Each is keyed by the variable's name, and its action
    // repeats that same name inside apply(...), so the key and the quoted name must match exactly,
    // case included. The list covers the same names, in the same order, as the read(String)
    // branches. update adds only _isPlaying and _isPaused, and neither of those gets a listener or
    // a read branch.
    addListener("xmin","apply(\"xmin\")");
    addListener("xmax","apply(\"xmax\")");
    addListener("ymin","apply(\"ymin\")");
    addListener("ymax","apply(\"ymax\")");
    addListener("h1visible","apply(\"h1visible\")");
    addListener("h2visible","apply(\"h2visible\")");
    addListener("t","apply(\"t\")");
    addListener("dt","apply(\"dt\")");
    addListener("g","apply(\"g\")");
    addListener("delaySimulation","apply(\"delaySimulation\")");
    addListener("switchConfig","apply(\"switchConfig\")");
    addListener("conf1","apply(\"conf1\")");
    addListener("conf2","apply(\"conf2\")");
    addListener("conf3","apply(\"conf3\")");
    addListener("npoints","apply(\"npoints\")");
    addListener("simulation","apply(\"simulation\")");
    addListener("video","apply(\"video\")");
    addListener("colorWater","apply(\"colorWater\")");
    addListener("changeValve","apply(\"changeValve\")");
    addListener("registroH1","apply(\"registroH1\")");
    addListener("registroH2","apply(\"registroH2\")");
    addListener("registroQ3","apply(\"registroQ3\")");
    addListener("registroQ4","apply(\"registroQ4\")");
    addListener("registroTime","apply(\"registroTime\")");
    addListener("remainTime","apply(\"remainTime\")");
    addListener("slotTime","apply(\"slotTime\")");
    addListener("grabar","apply(\"grabar\")");
    addListener("D1aux","apply(\"D1aux\")");
    addListener("d1aux","apply(\"d1aux\")");
    addListener("D1","apply(\"D1\")");
    addListener("d1","apply(\"d1\")");
    addListener("A1","apply(\"A1\")");
    addListener("a1","apply(\"a1\")");
    addListener("ao1","apply(\"ao1\")");
    addListener("base1","apply(\"base1\")");
    addListener("height1","apply(\"height1\")");
    addListener("Fout1","apply(\"Fout1\")");
    addListener("q4","apply(\"q4\")");
    addListener("q4slider","apply(\"q4slider\")");
    addListener("q4_real","apply(\"q4_real\")");
    addListener("D2aux","apply(\"D2aux\")");
    addListener("d2aux","apply(\"d2aux\")");
    addListener("D2","apply(\"D2\")");
    addListener("d2","apply(\"d2\")");
    addListener("A2","apply(\"A2\")");
    addListener("a2","apply(\"a2\")");
    addListener("ao2","apply(\"ao2\")");
    addListener("base2","apply(\"base2\")");
    addListener("height2","apply(\"height2\")");
    addListener("q3","apply(\"q3\")");
    addListener("q3slider","apply(\"q3slider\")");
    addListener("q3_real","apply(\"q3_real\")");
    addListener("D3","apply(\"D3\")");
    addListener("base3","apply(\"base3\")");
    addListener("height3","apply(\"height3\")");
    addListener("qmax","apply(\"qmax\")");
    addListener("Km","apply(\"Km\")");
    addListener("angle","apply(\"angle\")");
    addListener("angle2","apply(\"angle2\")");
    addListener("h1","apply(\"h1\")");
    addListener("h2","apply(\"h2\")");
    addListener("Vp","apply(\"Vp\")");
    addListener("automaticMode","apply(\"automaticMode\")");
    addListener("manualMode","apply(\"manualMode\")");
    addListener("setPoint1","apply(\"setPoint1\")");
    addListener("setPoint2","apply(\"setPoint2\")");
    addListener("deltaSP","apply(\"deltaSP\")");
    addListener("Kc1","apply(\"Kc1\")");
    addListener("Ti1","apply(\"Ti1\")");
    addListener("Td1","apply(\"Td1\")");
    addListener("Kc2","apply(\"Kc2\")");
    addListener("Ti2","apply(\"Ti2\")");
    addListener("Td2","apply(\"Td2\")");
    addListener("vmin","apply(\"vmin\")");
    addListener("vmax","apply(\"vmax\")");
    addListener("hr1min","apply(\"hr1min\")");
    addListener("hr1max","apply(\"hr1max\")");
    // pidControl1 and pidControl2 are arrays. Their listeners are keyed like the scalar ones, but
    // read(String) copies them element by element instead of assigning them.
    addListener("pidVariables","apply(\"pidVariables\")");
    addListener("pidControl1","apply(\"pidControl1\")");
    addListener("Iaction1","apply(\"Iaction1\")");
    addListener("Daction1","apply(\"Daction1\")");
    addListener("pidControl2","apply(\"pidControl2\")");
    addListener("Iaction2","apply(\"Iaction2\")");
    addListener("Daction2","apply(\"Daction2\")");
    addListener("showVideoDialog","apply(\"showVideoDialog\")");
    addListener("stringURL","apply(\"stringURL\")");
    addListener("u","apply(\"u\")");
    addListener("websock","apply(\"websock\")");
    addListener("dis","apply(\"dis\")");
    addListener("dos","apply(\"dos\")");
    addListener("image","apply(\"image\")");
    addListener("huc","apply(\"huc\")");
    addListener("m_collecting","apply(\"m_collecting\")");
    addListener("m_imageType","apply(\"m_imageType\")");
    addListener("m_rawImage","apply(\"m_rawImage\")");
    addListener("m_imgidx","apply(\"m_imgidx\")");
    addListener("m_retryCount","apply(\"m_retryCount\")");
    addListener("m_retryDelay","apply(\"m_retryDelay\")");
    addListener("IMG_FLUFF_FACTOR","apply(\"IMG_FLUFF_FACTOR\")");
    addListener("m_startTime","apply(\"m_startTime\")");
    addListener("m_reporter","apply(\"m_reporter\")");
    addListener("m_docBase","apply(\"m_docBase\")");
    addListener("boundary","apply(\"boundary\")");
    addListener("m_listeners","apply(\"m_listeners\")");
    addListener("isMJPEG","apply(\"isMJPEG\")");
    addListener("connectedVideo","apply(\"connectedVideo\")");
    addListener("ctype","apply(\"ctype\")");
    addListener("connectionError","apply(\"connectionError\")");
    addListener("encpasswd","apply(\"encpasswd\")");
    addListener("headers","apply(\"headers\")");
    addListener("ssplit","apply(\"ssplit\")");
    addListener("bidx","apply(\"bidx\")");
    addListener("showRemoteDialog","apply(\"showRemoteDialog\")");
    addListener("hostName","apply(\"hostName\")");
    addListener("labViewSocket","apply(\"labViewSocket\")");
    addListener("port","apply(\"port\")");
    addListener("parameterPort","apply(\"parameterPort\")");
    addListener("DEFAULT_PORT","apply(\"DEFAULT_PORT\")");
    addListener("in","apply(\"in\")");
    addListener("out","apply(\"out\")");
    addListener("e","apply(\"e\")");
    addListener("e2","apply(\"e2\")");
    addListener("answerServer","apply(\"answerServer\")");
    addListener("error","apply(\"error\")");
    addListener("lastErrorMsg","apply(\"lastErrorMsg\")");
    addListener("connected","apply(\"connected\")");
    addListener("showRemote","apply(\"showRemote\")");
    addListener("labelRemoteButton","apply(\"labelRemoteButton\")");
    // MANUAL, AUTOMATIC and END get listeners like every other field, and read(String) has
    // branches for them, so a view-side change can overwrite these model values too.
    addListener("MANUAL","apply(\"MANUAL\")");
    addListener("AUTOMATIC","apply(\"AUTOMATIC\")");
    addListener("END","apply(\"END\")");
    addListener("Vp_real","apply(\"Vp_real\")");
    addListener("opCode","apply(\"opCode\")");
    addListener("timeOut","apply(\"timeOut\")");
    addListener("loginString","apply(\"loginString\")");
    addListener("passwordString","apply(\"passwordString\")");
    addListener("encryptedPass","apply(\"encryptedPass\")");
    addListener("alg_MD5","apply(\"alg_MD5\")");
  }
  /**
   * Copies nothing. All view-to-model copying happens in read(String), one variable per call.
   */
  public void read() { 
  }
  /**
   * Each branch is a separate if with no else, so every call compares the name against every
   * entry; at most one matches because all keys are distinct. An unknown name changes nothing, and
   * a null name matches no branch because String.equals(null) returns false. The getter used must
   * fit the model field's declared type: getDouble for double, getInt for int, getBoolean,
   * getString, or getObject for fields that take a plain Object.
   */
  public void read(String _vname) { 
    if("xmin".equals(_vname)) {
      // xmin, xmax, ymin and ymax are also DrawingPanel's fixed axis bounds. A value written here
      // is what the next update sends back to that panel.
      _model.xmin = getDouble("xmin");
    }
    if("xmax".equals(_vname)) {
      _model.xmax = getDouble("xmax");
    }
    if("ymin".equals(_vname)) {
      _model.ymin = getDouble("ymin");
    }
    if("ymax".equals(_vname)) {
      _model.ymax = getDouble("ymax");
    }
    if("h1visible".equals(_vname)) {
      _model.h1visible = getBoolean("h1visible");
    }
    if("h2visible".equals(_vname)) {
      _model.h2visible = getBoolean("h2visible");
    }
    if("t".equals(_vname)) {
      _model.t = getDouble("t");
    }
    if("dt".equals(_vname)) {
      _model.dt = getDouble("dt");
    }
    if("g".equals(_vname)) {
      _model.g = getDouble("g");
    }
    if("delaySimulation".equals(_vname)) {
      _model.delaySimulation = getInt("delaySimulation");
    }
    if("switchConfig".equals(_vname)) {
      _model.switchConfig = getBoolean("switchConfig");
    }
    if("conf1".equals(_vname)) {
      _model.conf1 = getBoolean("conf1");
    }
    if("conf2".equals(_vname)) {
      _model.conf2 = getBoolean("conf2");
    }
    if("conf3".equals(_vname)) {
      _model.conf3 = getBoolean("conf3");
    }
    if("npoints".equals(_vname)) {
      _model.npoints = getInt("npoints");
    }
    if("simulation".equals(_vname)) {
      _model.simulation = getBoolean("simulation");
    }
    if("video".equals(_vname)) {
      _model.video = getBoolean("video");
    }
    if("colorWater".equals(_vname)) {
      // getObject returns a plain Object, so colorWater and every other field read this way must
      // be declared as Object in the model for the assignment to compile.
      _model.colorWater = getObject("colorWater");
    }
    if("changeValve".equals(_vname)) {
      _model.changeValve = getInt("changeValve");
    }
    if("registroH1".equals(_vname)) {
      _model.registroH1 = getObject("registroH1");
    }
    if("registroH2".equals(_vname)) {
      _model.registroH2 = getObject("registroH2");
    }
    if("registroQ3".equals(_vname)) {
      _model.registroQ3 = getObject("registroQ3");
    }
    if("registroQ4".equals(_vname)) {
      _model.registroQ4 = getObject("registroQ4");
    }
    if("registroTime".equals(_vname)) {
      _model.registroTime = getObject("registroTime");
    }
    if("remainTime".equals(_vname)) {
      // remainTime and slotTime are the value and the maximum of the leftTime bar. For example,
      // remainTime 12 with slotTime 30 fills it to 12 of 30.
      _model.remainTime = getDouble("remainTime");
    }
    if("slotTime".equals(_vname)) {
      _model.slotTime = getDouble("slotTime");
    }
    if("grabar".equals(_vname)) {
      // grabar also drives Stop_Record's enabled flag, so writing it here decides whether that
      // menu item is usable after the next update.
      _model.grabar = getBoolean("grabar");
    }
    if("D1aux".equals(_vname)) {
      // D1aux sets Tank1's drawn width and d1aux sets PipeOutFlow1's width. D1 and d1 are separate
      // fields, and nothing in this branch keeps them in step with the aux values.
      _model.D1aux = getDouble("D1aux");
    }
    if("d1aux".equals(_vname)) {
      _model.d1aux = getDouble("d1aux");
    }
    // String.equals is case-sensitive, so "D1" and "d1" are different variables here, as are
    // "D1aux"/"d1aux", "A1"/"a1", "D2"/"d2" and "A2"/"a2". Giving one of a pair the other's exact
    // name would make two branches match the same key.
    if("D1".equals(_vname)) {
      _model.D1 = getDouble("D1");
    }
    if("d1".equals(_vname)) {
      _model.d1 = getDouble("d1");
    }
    if("A1".equals(_vname)) {
      _model.A1 = getDouble("A1");
    }
    if("a1".equals(_vname)) {
      _model.a1 = getDouble("a1");
    }
    if("ao1".equals(_vname)) {
      _model.ao1 = getDouble("ao1");
    }
    if("base1".equals(_vname)) {
      _model.base1 = getDouble("base1");
    }
    if("height1".equals(_vname)) {
      _model.height1 = getDouble("height1");
    }
    if("Fout1".equals(_vname)) {
      _model.Fout1 = getDouble("Fout1");
    }
    if("q4".equals(_vname)) {
      _model.q4 = getDouble("q4");
    }
    // q4slider (the ManualControl_q4 slider), q4 (the Q4 field and Traceq4) and q4_real
    // (Trazaq4real) are three separate fields. Writing one here leaves the other two unchanged.
    if("q4slider".equals(_vname)) {
      _model.q4slider = getDouble("q4slider");
    }
    if("q4_real".equals(_vname)) {
      _model.q4_real = getDouble("q4_real");
    }
    if("D2aux".equals(_vname)) {
      _model.D2aux = getDouble("D2aux");
    }
    if("d2aux".equals(_vname)) {
      _model.d2aux = getDouble("d2aux");
    }
    if("D2".equals(_vname)) {
      _model.D2 = getDouble("D2");
    }
    if("d2".equals(_vname)) {
      _model.d2 = getDouble("d2");
    }
    if("A2".equals(_vname)) {
      _model.A2 = getDouble("A2");
    }
    if("a2".equals(_vname)) {
      _model.a2 = getDouble("a2");
    }
    if("ao2".equals(_vname)) {
      _model.ao2 = getDouble("ao2");
    }
    if("base2".equals(_vname)) {
      _model.base2 = getDouble("base2");
    }
    if("height2".equals(_vname)) {
      _model.height2 = getDouble("height2");
    }
    if("q3".equals(_vname)) {
      _model.q3 = getDouble("q3");
    }
    if("q3slider".equals(_vname)) {
      _model.q3slider = getDouble("q3slider");
    }
    // The q3 group follows the same split as q4: q3slider feeds ManualControl_q3, q3 feeds the Q3
    // field and Traceq3, and q3_real feeds Trazaq3real.
    if("q3_real".equals(_vname)) {
      _model.q3_real = getDouble("q3_real");
    }
    if("D3".equals(_vname)) {
      _model.D3 = getDouble("D3");
    }
    // base3 and height3 place and size the Container tank, in the same way that base1/height1 and
    // base2/height2 are bound to Tank1 and Tank2.
    if("base3".equals(_vname)) {
      _model.base3 = getDouble("base3");
    }
    if("height3".equals(_vname)) {
      _model.height3 = getDouble("height3");
    }
    if("qmax".equals(_vname)) {
      _model.qmax = getDouble("qmax");
    }
    if("Km".equals(_vname)) {
      _model.Km = getDouble("Km");
    }
    if("angle".equals(_vname)) {
      _model.angle = getDouble("angle");
    }
    if("angle2".equals(_vname)) {
      _model.angle2 = getDouble("angle2");
    }
    if("h1".equals(_vname)) {
      _model.h1 = getDouble("h1");
    }
    if("h2".equals(_vname)) {
      _model.h2 = getDouble("h2");
    }
    if("Vp".equals(_vname)) {
      _model.Vp = getDouble("Vp");
    }
    // automaticMode and manualMode are two independent booleans. This method writes whichever one
    // is named and does not make the other its opposite.
    if("automaticMode".equals(_vname)) {
      _model.automaticMode = getBoolean("automaticMode");
    }
    if("manualMode".equals(_vname)) {
      _model.manualMode = getBoolean("manualMode");
    }
    // setPoint2 is shown in four places: the Setpoint_2 arrow's y, the SetPoint2 number field, and
    // the Setpoint2 trace on the level plot. A value read here reaches all of them on the next
    // update.
    if("setPoint1".equals(_vname)) {
      _model.setPoint1 = getDouble("setPoint1");
    }
    if("setPoint2".equals(_vname)) {
      _model.setPoint2 = getDouble("setPoint2");
    }
    if("deltaSP".equals(_vname)) {
      _model.deltaSP = getDouble("deltaSP");
    }
    // Kc1, Ti1 and Td1 are the variables of the CampoK1, CampoTi1 and CampoTd1 fields. Kc2, Ti2
    // and Td2 are read the same way but are not bound to any element built in createControl.
    if("Kc1".equals(_vname)) {
      _model.Kc1 = getDouble("Kc1");
    }
    if("Ti1".equals(_vname)) {
      _model.Ti1 = getDouble("Ti1");
    }
    if("Td1".equals(_vname)) {
      _model.Td1 = getDouble("Td1");
    }
    if("Kc2".equals(_vname)) {
      _model.Kc2 = getDouble("Kc2");
    }
    if("Ti2".equals(_vname)) {
      _model.Ti2 = getDouble("Ti2");
    }
    if("Td2".equals(_vname)) {
      _model.Td2 = getDouble("Td2");
    }
    if("vmin".equals(_vname)) {
      _model.vmin = getDouble("vmin");
    }
    if("vmax".equals(_vname)) {
      _model.vmax = getDouble("vmax");
    }
    if("hr1min".equals(_vname)) {
      _model.hr1min = getDouble("hr1min");
    }
    if("hr1max".equals(_vname)) {
      _model.hr1max = getDouble("hr1max");
    }
    if("pidVariables".equals(_vname)) {
      _model.pidVariables = getInt("pidVariables");
    }
    if("pidControl1".equals(_vname)) {
      // The copy goes into the model's existing array, and the model keeps that same array object.
      // For example, with a 5-element view array and a 3-element model array, n is capped at 3 and
      // only indices 0 to 2 are written. With a 2-element view array, index 2 keeps its old value.
      // A view value that is not a double[] makes the cast throw.
      double[] data = (double[])getValue("pidControl1").getObject();
      int n = data.length;
      if(n>_model.pidControl1.length) n = _model.pidControl1.length;
      for(int i=0; i<n; i++) _model.pidControl1[i] = data[i];
    }
    if("Iaction1".equals(_vname)) {
      _model.Iaction1 = getDouble("Iaction1");
    }
    if("Daction1".equals(_vname)) {
      _model.Daction1 = getDouble("Daction1");
    }
    if("pidControl2".equals(_vname)) {
      // Follows the same truncating element copy as pidControl1, into the separate pidControl2
      // array with its own length.
      double[] data = (double[])getValue("pidControl2").getObject();
      int n = data.length;
      if(n>_model.pidControl2.length) n = _model.pidControl2.length;
      for(int i=0; i<n; i++) _model.pidControl2[i] = data[i];
    }
    if("Iaction2".equals(_vname)) {
      _model.Iaction2 = getDouble("Iaction2");
    }
    if("Daction2".equals(_vname)) {
      _model.Daction2 = getDouble("Daction2");
    }
    if("showVideoDialog".equals(_vname)) {
      _model.showVideoDialog = getBoolean("showVideoDialog");
    }
    // stringURL, m_imageType, boundary, ctype and the other getString fields receive whatever
    // string the view holds, and no format is checked here.
    if("stringURL".equals(_vname)) {
      _model.stringURL = getString("stringURL");
    }
    if("u".equals(_vname)) {
      // u, websock, dis, dos, image, huc and the remaining getObject fields take the view's object
      // reference as it is. The image field is also the source of the Imagen element's picture.
      _model.u = getObject("u");
    }
    if("websock".equals(_vname)) {
      _model.websock = getObject("websock");
    }
    if("dis".equals(_vname)) {
      _model.dis = getObject("dis");
    }
    if("dos".equals(_vname)) {
      _model.dos = getObject("dos");
    }
    if("image".equals(_vname)) {
      _model.image = getObject("image");
    }
    if("huc".equals(_vname)) {
      _model.huc = getObject("huc");
    }
    if("m_collecting".equals(_vname)) {
      _model.m_collecting = getBoolean("m_collecting");
    }
    if("m_imageType".equals(_vname)) {
      _model.m_imageType = getString("m_imageType");
    }
    if("m_rawImage".equals(_vname)) {
      _model.m_rawImage = getObject("m_rawImage");
    }
    if("m_imgidx".equals(_vname)) {
      // m_imgidx, m_retryCount, m_retryDelay and IMG_FLUFF_FACTOR are read as ints with getInt,
      // matching their int fields in the model.
      _model.m_imgidx = getInt("m_imgidx");
    }
    if("m_retryCount".equals(_vname)) {
      _model.m_retryCount = getInt("m_retryCount");
    }
    if("m_retryDelay".equals(_vname)) {
      _model.m_retryDelay = getInt("m_retryDelay");
    }
    if("IMG_FLUFF_FACTOR".equals(_vname)) {
      _model.IMG_FLUFF_FACTOR = getInt("IMG_FLUFF_FACTOR");
    }
    if("m_startTime".equals(_vname)) {
      _model.m_startTime = getDouble("m_startTime");
    }
    if("m_reporter".equals(_vname)) {
      _model.m_reporter = getObject("m_reporter");
    }
    if("m_docBase".equals(_vname)) {
      _model.m_docBase = getObject("m_docBase");
    }
    if("boundary".equals(_vname)) {
      _model.boundary = getString("boundary");
    }
    if("m_listeners".equals(_vname)) {
      _model.m_listeners = getObject("m_listeners");
    }
    if("isMJPEG".equals(_vname)) {
      _model.isMJPEG = getBoolean("isMJPEG");
    }
    if("connectedVideo".equals(_vname)) {
      _model.connectedVideo = getBoolean("connectedVideo");
    }
    if("ctype".equals(_vname)) {
      _model.ctype = getString("ctype");
    }
    if("connectionError".equals(_vname)) {
      _model.connectionError = getString("connectionError");
    }
    if("encpasswd".equals(_vname)) {
      _model.encpasswd = getString("encpasswd");
    }
    if("headers".equals(_vname)) {
      _model.headers = getObject("headers");
    }
    if("ssplit".equals(_vname)) {
      _model.ssplit = getObject("ssplit");
    }
    if("bidx".equals(_vname)) {
      _model.bidx = getInt("bidx");
    }
    if("showRemoteDialog".equals(_vname)) {
      _model.showRemoteDialog = getBoolean("showRemoteDialog");
    }
    // hostName is a String, port an int and parameterPort a String, so the two port values are
    // read with different getters and are not converted into each other here.
    if("hostName".equals(_vname)) {
      _model.hostName = getString("hostName");
    }
    if("labViewSocket".equals(_vname)) {
      _model.labViewSocket = getObject("labViewSocket");
    }
    if("port".equals(_vname)) {
      _model.port = getInt("port");
    }
    if("parameterPort".equals(_vname)) {
      _model.parameterPort = getString("parameterPort");
    }
    if("DEFAULT_PORT".equals(_vname)) {
      _model.DEFAULT_PORT = getInt("DEFAULT_PORT");
    }
    if("in".equals(_vname)) {
      _model.in = getObject("in");
    }
    if("out".equals(_vname)) {
      _model.out = getObject("out");
    }
    if("e".equals(_vname)) {
      _model.e = getObject("e");
    }
    if("e2".equals(_vname)) {
      _model.e2 = getObject("e2");
    }
    if("answerServer".equals(_vname)) {
      _model.answerServer = getString("answerServer");
    }
    if("error".equals(_vname)) {
      _model.error = getBoolean("error");
    }
    if("lastErrorMsg".equals(_vname)) {
      _model.lastErrorMsg = getString("lastErrorMsg");
    }
    // connected also gates the video check box. After a write here and the next update, that box
    // is enabled only while connected is true.
    if("connected".equals(_vname)) {
      _model.connected = getBoolean("connected");
    }
    if("showRemote".equals(_vname)) {
      _model.showRemote = getBoolean("showRemote");
    }
    if("labelRemoteButton".equals(_vname)) {
      _model.labelRemoteButton = getString("labelRemoteButton");
    }
    if("MANUAL".equals(_vname)) {
      _model.MANUAL = getInt("MANUAL");
    }
    if("AUTOMATIC".equals(_vname)) {
      _model.AUTOMATIC = getInt("AUTOMATIC");
    }
    if("END".equals(_vname)) {
      _model.END = getInt("END");
    }
    if("Vp_real".equals(_vname)) {
      _model.Vp_real = getDouble("Vp_real");
    }
    if("opCode".equals(_vname)) {
      _model.opCode = getInt("opCode");
    }
    if("timeOut".equals(_vname)) {
      _model.timeOut = getInt("timeOut");
    }
    // loginString and passwordString are the variables of the InputLogin and InputPassword fields
    // in DialogLogin, so these branches bring typed text into the model.
    if("loginString".equals(_vname)) {
      _model.loginString = getString("loginString");
    }
    if("passwordString".equals(_vname)) {
      _model.passwordString = getString("passwordString");
    }
    if("encryptedPass".equals(_vname)) {
      _model.encryptedPass = getString("encryptedPass");
    }
    // This is the last branch. A name that matched none of the branches above leaves the model
    // untouched.
    if("alg_MD5".equals(_vname)) {
      _model.alg_MD5 = getObject("alg_MD5");
    }
  }
  /**
   * Pushes all of the model's state into the view in one pass. It runs once in the constructor and
   * at each later refresh. Because every variable is set on every call, a value written into the
   * model by any path shows up after the next update.
   */
  public void update() { 
    // These two are not model fields. They come from the simulation, and Play's enabled property
    // is bound directly to _isPaused.
    setValue("_isPlaying",_simulation.isPlaying());
    setValue("_isPaused",_simulation.isPaused());
    setValue("xmin",_model.xmin);
    setValue("xmax",_model.xmax);
    setValue("ymin",_model.ymin);
    setValue("ymax",_model.ymax);
    setValue("h1visible",_model.h1visible);
    setValue("h2visible",_model.h2visible);
    setValue("t",_model.t);
    setValue("dt",_model.dt);
    setValue("g",_model.g);
    setValue("delaySimulation",_model.delaySimulation);
    setValue("switchConfig",_model.switchConfig);
    setValue("conf1",_model.conf1);
    setValue("conf2",_model.conf2);
    setValue("conf3",_model.conf3);
    setValue("npoints",_model.npoints);
    setValue("simulation",_model.simulation);
    setValue("video",_model.video);
    setValue("colorWater",_model.colorWater);
    setValue("changeValve",_model.changeValve);
    setValue("registroH1",_model.registroH1);
    setValue("registroH2",_model.registroH2);
    setValue("registroQ3",_model.registroQ3);
    setValue("registroQ4",_model.registroQ4);
    setValue("registroTime",_model.registroTime);
    setValue("remainTime",_model.remainTime);
    setValue("slotTime",_model.slotTime);
    setValue("grabar",_model.grabar);
    setValue("D1aux",_model.D1aux);
    setValue("d1aux",_model.d1aux);
    setValue("D1",_model.D1);
    setValue("d1",_model.d1);
    setValue("A1",_model.A1);
    setValue("a1",_model.a1);
    setValue("ao1",_model.ao1);
    setValue("base1",_model.base1);
    setValue("height1",_model.height1);
    setValue("Fout1",_model.Fout1);
    setValue("q4",_model.q4);
    setValue("q4slider",_model.q4slider);
    setValue("q4_real",_model.q4_real);
    setValue("D2aux",_model.D2aux);
    setValue("d2aux",_model.d2aux);
    setValue("D2",_model.D2);
    setValue("d2",_model.d2);
    setValue("A2",_model.A2);
    setValue("a2",_model.a2);
    setValue("ao2",_model.ao2);
    setValue("base2",_model.base2);
    setValue("height2",_model.height2);
    setValue("q3",_model.q3);
    setValue("q3slider",_model.q3slider);
    setValue("q3_real",_model.q3_real);
    setValue("D3",_model.D3);
    setValue("base3",_model.base3);
    setValue("height3",_model.height3);
    setValue("qmax",_model.qmax);
    setValue("Km",_model.Km);
    setValue("angle",_model.angle);
    setValue("angle2",_model.angle2);
    setValue("h1",_model.h1);
    setValue("h2",_model.h2);
    setValue("Vp",_model.Vp);
    setValue("automaticMode",_model.automaticMode);
    setValue("manualMode",_model.manualMode);
    setValue("setPoint1",_model.setPoint1);
    setValue("setPoint2",_model.setPoint2);
    setValue("deltaSP",_model.deltaSP);
    setValue("Kc1",_model.Kc1);
    setValue("Ti1",_model.Ti1);
    setValue("Td1",_model.Td1);
    setValue("Kc2",_model.Kc2);
    setValue("Ti2",_model.Ti2);
    setValue("Td2",_model.Td2);
    setValue("vmin",_model.vmin);
    setValue("vmax",_model.vmax);
    setValue("hr1min",_model.hr1min);
    setValue("hr1max",_model.hr1max);
    setValue("pidVariables",_model.pidVariables);
    // The model's arrays are passed by reference to setValue. read(String) copies into these same
    // arrays, so their lengths stay those of the model.
    setValue("pidControl1",_model.pidControl1);
    setValue("Iaction1",_model.Iaction1);
    setValue("Daction1",_model.Daction1);
    setValue("pidControl2",_model.pidControl2);
    setValue("Iaction2",_model.Iaction2);
    setValue("Daction2",_model.Daction2);
    setValue("showVideoDialog",_model.showVideoDialog);
    setValue("stringURL",_model.stringURL);
    setValue("u",_model.u);
    setValue("websock",_model.websock);
    setValue("dis",_model.dis);
    setValue("dos",_model.dos);
    setValue("image",_model.image);
    setValue("huc",_model.huc);
    setValue("m_collecting",_model.m_collecting);
    setValue("m_imageType",_model.m_imageType);
    setValue("m_rawImage",_model.m_rawImage);
    setValue("m_imgidx",_model.m_imgidx);
    setValue("m_retryCount",_model.m_retryCount);
    setValue("m_retryDelay",_model.m_retryDelay);
    setValue("IMG_FLUFF_FACTOR",_model.IMG_FLUFF_FACTOR);
    setValue("m_startTime",_model.m_startTime);
    setValue("m_reporter",_model.m_reporter);
    setValue("m_docBase",_model.m_docBase);
    setValue("boundary",_model.boundary);
    setValue("m_listeners",_model.m_listeners);
    setValue("isMJPEG",_model.isMJPEG);
    setValue("connectedVideo",_model.connectedVideo);
    setValue("ctype",_model.ctype);
    setValue("connectionError",_model.connectionError);
    setValue("encpasswd",_model.encpasswd);
    setValue("headers",_model.headers);
    setValue("ssplit",_model.ssplit);
    setValue("bidx",_model.bidx);
    setValue("showRemoteDialog",_model.showRemoteDialog);
    setValue("hostName",_model.hostName);
    setValue("labViewSocket",_model.labViewSocket);
    setValue("port",_model.port);
    setValue("parameterPort",_model.parameterPort);
    setValue("DEFAULT_PORT",_model.DEFAULT_PORT);
    setValue("in",_model.in);
    setValue("out",_model.out);
    setValue("e",_model.e);
    setValue("e2",_model.e2);
    setValue("answerServer",_model.answerServer);
    setValue("error",_model.error);
    setValue("lastErrorMsg",_model.lastErrorMsg);
    setValue("connected",_model.connected);
    setValue("showRemote",_model.showRemote);
    setValue("labelRemoteButton",_model.labelRemoteButton);
    setValue("MANUAL",_model.MANUAL);
    setValue("AUTOMATIC",_model.AUTOMATIC);
    setValue("END",_model.END);
    setValue("Vp_real",_model.Vp_real);
    setValue("opCode",_model.opCode);
    setValue("timeOut",_model.timeOut);
    setValue("loginString",_model.loginString);
    setValue("passwordString",_model.passwordString);
    setValue("encryptedPass",_model.encryptedPass);
    setValue("alg_MD5",_model.alg_MD5);
    // The base-class update runs only after every named value has been set.
    super.update();
  }
  /**
   * Builds the whole widget tree. Each element is added with a class name, a unique element name,
   * and properties given as strings. Every element names its parent, and each parent is added
   * before its children. A property value that is a bare variable name binds to that variable. A
   * value wrapped in percent signs calls the named _model method. Visible texts, formats and sizes
   * go through translateString with a key and a default.
   */
  private void createControl() {
// Elements that belong to _TOP_SECRET_

// Creating the visual elements
    addNamed("org.opensourcephysics.ejs.control.swing.ControlFrame","_TOP_SECRET_").setProperty("waitForReset","true").setProperty("visible","false").setProperty("background","green").setProperty("size","100,100");

// Creation of elements that belong to MainFrame
    addNamed("org.opensourcephysics.ejs.control.swing.ControlFrame","MainFrame").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("exit","true").setProperty("onExit","_model._onExit()").setProperty("waitForReset","true").setProperty("title",_simulation.translateString("View.MainFrame.title","Two-tank system")).setProperty("layout","vbox").setProperty("visible","true").setProperty("onClosing","_model._method_for_MainFrame_onClosing()").setProperty("location","\"0,0\"").setProperty("size",_simulation.translateString("View.MainFrame.size","\"740,502\"")).setProperty("resizable","true");

// Elements that belong to Console

      addNamed("org.opensourcephysics.ejs.control.swing.ControlPanel","Console").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("position","center").setProperty("parent","MainFrame").setProperty("layout","hbox");

          // Every element but _TOP_SECRET_ sets "_ejs_SecondAction_" to updateAfterModelAction(),
          // so after any element's own action the whole view is refreshed from the model. A new
          // element without this property would leave the other widgets stale after its action.
          addNamed("org.opensourcephysics.ejs.control.swing.ControlPanel","GlobalPanel").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","Console").setProperty("layout","hbox");

              // Holds PanelPrincipal and PanelSecundario side by side (orientation HORIZONTAL).
              // Both children are added later and name this element as their parent.
              addNamed("org.opensourcephysics.ejs.control.swing.ControlSplitPanel","PanelDividido").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","GlobalPanel").setProperty("orientation","HORIZONTAL");

                  // Stacks PanelDraw above PanelBottom. PanelBottom is added only after every
                  // drawing element of PanelDraw.
                  addNamed("org.opensourcephysics.ejs.control.swing.ControlPanel","PanelPrincipal").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelDividido").setProperty("layout","vbox");

                      addNamed("org.opensourcephysics.ejs.control.swing.ControlPanel","PanelDraw").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelPrincipal").setProperty("layout","border");

                          // Autoscaling is off on both axes, so the visible area is exactly
                          // xmin..xmax by ymin..ymax, and every element below is positioned in
                          // those units.
                          addNamed("org.opensourcephysics.ejs.control.swing.ControlDrawingPanel","DrawingPanel").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("position","center").setProperty("parent","PanelDraw").setProperty("autoscaleX","false").setProperty("autoscaleY","false").setProperty("minimumX","xmin").setProperty("maximumX","xmax").setProperty("minimumY","ymin").setProperty("maximumY","ymax");

                              // The picture comes from the image variable, while position, size
                              // and visibility each come from their own _model method. Enabled is
                              // false, so it reacts to no mouse action.
                              addNamed("org.opensourcephysics.ejs.control.displayejs.ControlImage","Imagen").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("x","%_model._method_for_Imagen_x()%").setProperty("y","%_model._method_for_Imagen_y()%").setProperty("sizex","%_model._method_for_Imagen_sizex()%").setProperty("sizey","%_model._method_for_Imagen_sizey()%").setProperty("image","image").setProperty("visible","%_model._method_for_Imagen_visible()%").setProperty("enabled","false");

                              // The drawn level follows h1, the base follows base1, the height
                              // follows height1 and the width follows D1aux. Only x and visibility
                              // are computed by model methods. Enabled, movable, resizable and
                              // profilable are all false, so the user cannot change the tank by
                              // hand.
                              addNamed("org.opensourcephysics.ejs.control.automaticcontrol.ControlTank","Tank1").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("level","h1").setProperty("x","%_model._method_for_Tank1_x()%").setProperty("y","base1").setProperty("height","height1").setProperty("width","D1aux").setProperty("showProfiles","false").setProperty("visible","%_model._method_for_Tank1_visible()%").setProperty("enabled","false").setProperty("movable","false").setProperty("resizable","false").setProperty("profilable","false").setProperty("stroke","1.5").setProperty("fillColor","0,0,255");

                              // Built like Tank1, but bound to h2, base2, height2 and D2aux, with
                              // its own x and visibility methods.
                              addNamed("org.opensourcephysics.ejs.control.automaticcontrol.ControlTank","Tank2").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("level","h2").setProperty("x","%_model._method_for_Tank2_x()%").setProperty("y","base2").setProperty("height","height2").setProperty("width","D2aux").setProperty("showProfiles","false").setProperty("visible","%_model._method_for_Tank2_visible()%").setProperty("enabled","false").setProperty("movable","false").setProperty("resizable","false").setProperty("profilable","false").setProperty("stroke","1.5").setProperty("fillColor","0,0,255");

                              // Unlike Tank1 and Tank2, this tank's level and profile are fixed
                              // literals, so they follow no model field. Its x, width and
                              // visibility come from model methods, and its base and height from
                              // base3 and height3.
                              addNamed("org.opensourcephysics.ejs.control.automaticcontrol.ControlTank","Container").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("level","4.902654867256629").setProperty("x","%_model._method_for_Container_x()%").setProperty("y","base3").setProperty("height","height3").setProperty("width","%_model._method_for_Container_width()%").setProperty("profile","{1.0,0.25,0.25,0.25}").setProperty("visible","%_model._method_for_Container_visible()%").setProperty("enabled","false").setProperty("movable","false").setProperty("resizable","false").setProperty("stroke","1.5").setProperty("fillColor","0,0,255");

                              // Its two x and two y values are point offsets from positionx and
                              // positiony. Width is bound to ao1, the same variable as PipeFin and
                              // PipeFin2, so changing ao1 resizes all three pipes.
                              addNamed("org.opensourcephysics.ejs.control.automaticcontrol.ControlPipe","PipeCont2Pump").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("x","{-3.588588588588588,-3.588588588588588}").setProperty("y","{68.31858407079646,-4.424778761061944}").setProperty("positionx","32.5").setProperty("positiony","0").setProperty("visible","%_model._method_for_PipeCont2Pump_visible()%").setProperty("enabled","false").setProperty("enabledSecondary","false").setProperty("width","ao1").setProperty("filled","%_model._method_for_PipeCont2Pump_filled()%").setProperty("color","blue");

                              // maxpoints is 3, and the x and y lists each give three values.
                              // Whether the pipe is drawn filled is computed by a model method.
                              addNamed("org.opensourcephysics.ejs.control.automaticcontrol.ControlPipe","PipeFin").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("maxpoints","3").setProperty("x","{0.1,0.1,5}").setProperty("y","{-4.890355922465943,0.0,0.03759796802395954}").setProperty("positionx","24").setProperty("positiony","71.14395822794145").setProperty("visible","%_model._method_for_PipeFin_visible()%").setProperty("enabled","false").setProperty("enabledSecondary","false").setProperty("width","ao1").setProperty("filled","%_model._method_for_PipeFin_filled()%").setProperty("color","blue");

                              // rotorAngle follows angle, and the shown value comes from a model
                              // method. The valueFormat pattern sets the printed text, and the key
                              // lets a translation change it. Enabled and movable are false.
                              addNamed("org.opensourcephysics.ejs.control.automaticcontrol.ControlPump","Pump").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("x","29").setProperty("y","70").setProperty("sizex","12").setProperty("sizey","35").setProperty("rotorAngle","angle").setProperty("value","%_model._method_for_Pump_value()%").setProperty("showText","true").setProperty("valueFormat",_simulation.translateString("View.Pump.valueFormat","Q2(%) = 0.#")).setProperty("visible","%_model._method_for_Pump_visible()%").setProperty("enabled","false").setProperty("movable","false").setProperty("type","LEFT").setProperty("filled","true").setProperty("fillColor","red");

                              // A narrow two-point pipe whose width comes from a model method
                              // instead of a variable. Its fill is on and its colours are fixed.
                              addNamed("org.opensourcephysics.ejs.control.automaticcontrol.ControlPipe","Fin").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("x","{0.0,-0.03093093093093202}").setProperty("y","{0.0,-9.304491459900193}").setProperty("positionx","24.1").setProperty("positiony","66.25360230547551").setProperty("sizey","3.3").setProperty("visible","%_model._method_for_Fin_visible()%").setProperty("enabled","false").setProperty("enabledSecondary","false").setProperty("width","%_model._method_for_Fin_width()%").setProperty("filled","true").setProperty("color","blue").setProperty("secondaryColor","blue");

                              addNamed("org.opensourcephysics.ejs.control.automaticcontrol.ControlPipe","Fin2").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("x","{2.206896551724139,2.14144144144144}").setProperty("y","{0.7164179104477619,-9.575388026607538}").setProperty("positionx","19.3").setProperty("positiony","32.3").setProperty("sizey","3.3").setProperty("visible","%_model._method_for_Fin2_visible()%").setProperty("enabled","false").setProperty("enabledSecondary","false").setProperty("width","%_model._method_for_Fin2_width()%").setProperty("filled","true").setProperty("color","blue").setProperty("secondaryColor","blue");

                              // Sets no fill or colour, unlike the other pipes. Its width follows
                              // d1aux.
                              addNamed("org.opensourcephysics.ejs.control.automaticcontrol.ControlPipe","PipeOutFlow1").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("x","{21.1,21.1}").setProperty("y","{35.0,29.512195121951216}").setProperty("positionx","0.4").setProperty("visible","%_model._method_for_PipeOutFlow1_visible()%").setProperty("enabled","false").setProperty("enabledSecondary","false").setProperty("width","d1aux");

                              addNamed("org.opensourcephysics.ejs.control.automaticcontrol.ControlPipe","Fin22").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("x","{2.206896551724139,2.206896551724139}").setProperty("y","{0.7164179104477619,-2.561736770691992}").setProperty("positionx","16.3").setProperty("positiony","-1.1").setProperty("visible","%_model._method_for_Fin22_visible()%").setProperty("enabled","false").setProperty("enabledSecondary","false").setProperty("width","%_model._method_for_Fin22_width()%").setProperty("filled","true").setProperty("color","blue").setProperty("secondaryColor","blue");

                              // Built like PipeOutFlow1 but with width d2aux. This one sets
                              // positiony and sizey as well.
                              addNamed("org.opensourcephysics.ejs.control.automaticcontrol.ControlPipe","PipeOutFlow2").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("x","{0.0,0.0}").setProperty("y","{0.0,-4.8636363636363455}").setProperty("positionx","18.5").setProperty("positiony","0.4").setProperty("sizey","0.5").setProperty("visible","%_model._method_for_PipeOutFlow2_visible()%").setProperty("enabled","false").setProperty("enabledSecondary","false").setProperty("width","d2aux");

                              // The default text of Text1 is "Tank 3" and that of Text2 is "Tank
                              // 1", so the digit in the element name is not the number shown.
                              // Position and visibility come from model methods.
                              addNamed("org.opensourcephysics.ejs.control.displayejs.ControlText","Text1").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("x","%_model._method_for_Text1_x()%").setProperty("y","%_model._method_for_Text1_y()%").setProperty("visible","%_model._method_for_Text1_visible()%").setProperty("enabled","false").setProperty("text",_simulation.translateString("View.Text1.text","Tank 3")).setProperty("color","red").setProperty("font","Dialog,PLAIN,10");

                              addNamed("org.opensourcephysics.ejs.control.displayejs.ControlText","Text2").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("x","%_model._method_for_Text2_x()%").setProperty("y","%_model._method_for_Text2_y()%").setProperty("visible","%_model._method_for_Text2_visible()%").setProperty("enabled","false").setProperty("text",_simulation.translateString("View.Text2.text","Tank 1")).setProperty("color","red").setProperty("font","Dialog,PLAIN,10");

                              // Carries a dragaction that calls a model method while its enabled
                              // property is false. Its text is "SP" in bold black.
                              addNamed("org.opensourcephysics.ejs.control.displayejs.ControlText","SP2").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("x","%_model._method_for_SP2_x()%").setProperty("y","%_model._method_for_SP2_y()%").setProperty("visible","%_model._method_for_SP2_visible()%").setProperty("enabled","false").setProperty("dragaction","_model._method_for_SP2_dragaction()").setProperty("text",_simulation.translateString("View.SP2.text","SP")).setProperty("color","black").setProperty("font","Dialog,BOLD,11");

                              // This is the only drawn element whose enabled is set to true, and its
                              // press, drag and release actions call the three model methods. Its y is
                              // bound to setPoint2 and its height to deltaSP.
                              addNamed("org.opensourcephysics.ejs.control.displayejs.ControlArrow","Setpoint_2").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("x","%_model._method_for_Setpoint_2_x()%").setProperty("y","setPoint2").setProperty("sizex","%_model._method_for_Setpoint_2_sizex()%").setProperty("sizey","deltaSP").setProperty("visible","%_model._method_for_Setpoint_2_visible()%").setProperty("enabled","true").setProperty("enabledSecondary","false").setProperty("pressaction","_model._method_for_Setpoint_2_pressaction()").setProperty("dragaction","_model._method_for_Setpoint_2_dragaction()").setProperty("action","_model._method_for_Setpoint_2_action()").setProperty("style","ARROW").setProperty("color","black").setProperty("secondaryColor","blue");

                              // maxpoints is 4, and the x and y lists each give four values. Width
                              // is shared with PipeFin through ao1.
                              addNamed("org.opensourcephysics.ejs.control.automaticcontrol.ControlPipe","PipeFin2").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("maxpoints","4").setProperty("x","{0,0,-9.0, -9.0}").setProperty("y","{-4.890355922465943,0.0,0.0, -39}").setProperty("positionx","15.5").setProperty("positiony","35.2").setProperty("visible","%_model._method_for_PipeFin2_visible()%").setProperty("enabled","false").setProperty("enabledSecondary","false").setProperty("width","ao1").setProperty("filled","%_model._method_for_PipeFin2_filled()%").setProperty("color","blue");

                              // rotorAngle follows angle2 and the format shows "Q1", while Pump
                              // shows "Q2". Unlike Pump, enabled is not set here.
                              addNamed("org.opensourcephysics.ejs.control.automaticcontrol.ControlPump","Pump2").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("x","10").setProperty("y","33.77116526025571").setProperty("sizex","12").setProperty("sizey","35").setProperty("rotorAngle","angle2").setProperty("value","%_model._method_for_Pump2_value()%").setProperty("showText","true").setProperty("valueFormat",_simulation.translateString("View.Pump2.valueFormat","Q1(%) = 0.#")).setProperty("visible","%_model._method_for_Pump2_visible()%").setProperty("movable","false").setProperty("type","RIGHT").setProperty("filled","true").setProperty("fillColor","red");

                              // Three points with a filled arrow at the end and nothing at the
                              // start. Its coordinates are literals, so it does not move with any
                              // model value.
                              addNamed("org.opensourcephysics.ejs.control.automaticcontrol.ControlLine","Line").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("maxpoints","3").setProperty("x","{14.294294294294295,9.984984984984985,9.984984984984985}").setProperty("y","{9.207317073170728,9.207317073170728,30.609756097560975}").setProperty("positionx","0.0").setProperty("positiony","0.0").setProperty("visible","%_model._method_for_Line_visible()%").setProperty("enabledSecondary","true").setProperty("startType","PLAIN").setProperty("endType","FILLED_ARROW").setProperty("color","black").setProperty("secondaryColor","black");

                              // LC is filled with a white second fill colour. LT, added below at
                              // the same x, sets no filled property.
                              addNamed("org.opensourcephysics.ejs.control.automaticcontrol.ControlSymbol","LC").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("x","10.256809284358338").setProperty("y","22.107759585714305").setProperty("sizex","9").setProperty("sizey","24").setProperty("visible","%_model._method_for_LC_visible()%").setProperty("enabled","false").setProperty("movable","false").setProperty("text2",_simulation.translateString("View.LC.text2","LC")).setProperty("type","CIRCLE_1").setProperty("filled","true").setProperty("fillColor2","white");

                              addNamed("org.opensourcephysics.ejs.control.automaticcontrol.ControlPipe","Fin3").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("x","{0.0,-0.04954954954954971}").setProperty("y","{0.0,-29.298780487804876}").setProperty("positionx","15.5").setProperty("positiony","30").setProperty("visible","%_model._method_for_Fin3_visible()%").setProperty("enabled","false").setProperty("enabledSecondary","false").setProperty("width","%_model._method_for_Fin3_width()%").setProperty("filled","true").setProperty("color","blue").setProperty("secondaryColor","blue");

                              addNamed("org.opensourcephysics.ejs.control.automaticcontrol.ControlSymbol","LT").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("x","10.256809284358338").setProperty("y","10").setProperty("sizex","9").setProperty("sizey","24").setProperty("visible","%_model._method_for_LT_visible()%").setProperty("enabled","false").setProperty("movable","false").setProperty("text2",_simulation.translateString("View.LT.text2","LT")).setProperty("type","CIRCLE_1").setProperty("fillColor2","white");

                  // Stacks PanelControl above StatusMessage, which holds the error text and the
                  // video check box.
                  addNamed("org.opensourcephysics.ejs.control.swing.ControlPanel","PanelBottom").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelPrincipal").setProperty("layout","vbox");

                      // Uses a border layout: PanelCentral takes the center, and controlButtons is
                      // placed south with position "south".
                      addNamed("org.opensourcephysics.ejs.control.swing.ControlPanel","PanelControl").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelBottom").setProperty("layout","border:0,0").setProperty("border","5,5,0,5");

                          addNamed("org.opensourcephysics.ejs.control.swing.ControlPanel","PanelCentral").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("position","center").setProperty("parent","PanelControl").setProperty("layout","vbox");

                              // Has 1 row by 6 columns for three label and field pairs. Each
                              // number field's action calls its own _model method after the
                              // field's variable changes.
                              addNamed("org.opensourcephysics.ejs.control.swing.ControlPanel","PanelPID").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelCentral").setProperty("layout","grid:1,6,0,0");

                                  addNamed("org.opensourcephysics.ejs.control.swing.ControlLabel","EtiquetaK1").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelPID").setProperty("text",_simulation.translateString("View.EtiquetaK1.text","Kp=")).setProperty("alignment","RIGHT");

                                  addNamed("org.opensourcephysics.ejs.control.swing.ControlNumberField","CampoK1").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelPID").setProperty("variable","Kc1").setProperty("format",_simulation.translateString("View.CampoK1.format","0.##")).setProperty("action","_model._method_for_CampoK1_action()");

                                  addNamed("org.opensourcephysics.ejs.control.swing.ControlLabel","EtiquetaTi1").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelPID").setProperty("text",_simulation.translateString("View.EtiquetaTi1.text","Ti=")).setProperty("alignment","RIGHT");

                                  addNamed("org.opensourcephysics.ejs.control.swing.ControlNumberField","CampoTi1").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelPID").setProperty("variable","Ti1").setProperty("format",_simulation.translateString("View.CampoTi1.format","0.##")).setProperty("action","_model._method_for_CampoTi1_action()");

                                  addNamed("org.opensourcephysics.ejs.control.swing.ControlLabel","EtiquetaTd1").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelPID").setProperty("text",_simulation.translateString("View.EtiquetaTd1.text","Td=")).setProperty("alignment","RIGHT");

                                  addNamed("org.opensourcephysics.ejs.control.swing.ControlNumberField","CampoTd1").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelPID").setProperty("variable","Td1").setProperty("format",_simulation.translateString("View.CampoTd1.format","0.##")).setProperty("action","_model._method_for_CampoTd1_action()");

                              // Has 1 row by 2 columns, holding the two manual flow sliders side
                              // by side.
                              addNamed("org.opensourcephysics.ejs.control.swing.ControlPanel","sliderControls").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("position","north").setProperty("parent","PanelCentral").setProperty("layout","grid:1,2,0,0");

                                  // Slides q3slider from 0 to qmax and is enabled only while
                                  // manualMode is true. For example, with qmax 40 and ticks 9, the
                                  // ticks fall every 5 units. The format shows "Q1" even though
                                  // the element name ends in q3.
                                  addNamed("org.opensourcephysics.ejs.control.swing.ControlSlider","ManualControl_q3").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("position","center").setProperty("parent","sliderControls").setProperty("variable","q3slider").setProperty("minimum","0").setProperty("maximum","qmax").setProperty("format",_simulation.translateString("View.ManualControl_q3.format","Q1 [cm^3/sec]=0.##")).setProperty("orientation","HORIZONTAL").setProperty("ticks","9").setProperty("ticksFormat",_simulation.translateString("View.ManualControl_q3.ticksFormat","0.##")).setProperty("enabled","manualMode").setProperty("action","_model._method_for_ManualControl_q3_action()");

                                  // Has the same range as ManualControl_q3 but is always enabled,
                                  // so q4slider can be moved in either mode. The format shows
                                  // "Q2".
                                  addNamed("org.opensourcephysics.ejs.control.swing.ControlSlider","ManualControl_q4").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("position","center").setProperty("parent","sliderControls").setProperty("variable","q4slider").setProperty("minimum","0").setProperty("maximum","qmax").setProperty("format",_simulation.translateString("View.ManualControl_q4.format","Q2 [cm^3/sec]=0.###")).setProperty("orientation","HORIZONTAL").setProperty("ticks","9").setProperty("ticksFormat",_simulation.translateString("View.ManualControl_q4.ticksFormat","0.##")).setProperty("enabled","true").setProperty("action","_model._method_for_ManualControl_q4_action()");

                          // Has 1 row by 4 columns for Play, Pause, Reset and Connect, in the
                          // order they are added.
                          addNamed("org.opensourcephysics.ejs.control.swing.ControlPanel","controlButtons").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("position","south").setProperty("parent","PanelControl").setProperty("layout","grid:1,4,0,0");

                              // Enabled while _isPaused is true. That value comes from the
                              // simulation in update, not from a model field.
                              addNamed("org.opensourcephysics.ejs.control.swing.ControlButton","Play").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","controlButtons").setProperty("text",_simulation.translateString("View.Play.text","Play")).setProperty("enabled","_isPaused").setProperty("action","_model._method_for_Play_action()");

                              // Its enabled state comes from a model method instead of the
                              // _isPlaying variable that update also sets.
                              addNamed("org.opensourcephysics.ejs.control.swing.ControlButton","Pause").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","controlButtons").setProperty("text",_simulation.translateString("View.Pause.text","Pause")).setProperty("enabled","%_model._method_for_Pause_enabled()%").setProperty("action","_model._method_for_Pause_action()");

                              // Always enabled, whatever state the simulation is in.
                              addNamed("org.opensourcephysics.ejs.control.swing.ControlButton","Reset").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","controlButtons").setProperty("text",_simulation.translateString("View.Reset.text","Reset")).setProperty("enabled","true").setProperty("action","_model._method_for_Reset_action()");

                              // Both its enabled state and its action go through model methods.
                              addNamed("org.opensourcephysics.ejs.control.swing.ControlButton","Connect").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","controlButtons").setProperty("text",_simulation.translateString("View.Connect.text","Connect")).setProperty("enabled","%_model._method_for_Connect_enabled()%").setProperty("action","_model._method_for_Connect_action()");

              addNamed("org.opensourcephysics.ejs.control.swing.ControlPanel","StatusMessage").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelBottom").setProperty("layout","vbox").setProperty("border","0,5,5,5").setProperty("font","Dialog,PLAIN,10");

                  addNamed("org.opensourcephysics.ejs.control.swing.ControlPanel","PanelErrorMsg").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","StatusMessage").setProperty("layout","hbox").setProperty("font","Dialog,PLAIN,10");

                      addNamed("org.opensourcephysics.ejs.control.swing.ControlPanel","Panelerror").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelErrorMsg").setProperty("layout","border");

                          // The text default is "%lastErrorMsg%", so the label shows the
                          // lastErrorMsg variable in red.
                          addNamed("org.opensourcephysics.ejs.control.swing.ControlLabel","LastErrorMsg").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","Panelerror").setProperty("text",_simulation.translateString("View.LastErrorMsg.text","%lastErrorMsg%")).setProperty("alignment","LEFT").setProperty("foreground","red").setProperty("font","Dialog,PLAIN,11");

                      addNamed("org.opensourcephysics.ejs.control.swing.ControlPanel","Panelvideo").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelErrorMsg").setProperty("layout","border");

                          // Toggles the video variable and is enabled only while connected is
                          // true.
                          addNamed("org.opensourcephysics.ejs.control.swing.ControlCheckBox","video").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","Panelvideo").setProperty("variable","video").setProperty("text",_simulation.translateString("View.video.text","video")).setProperty("alignment","RIGHT").setProperty("enabled","connected");

              // Stacks ejournal, PanelPlots and LeftTime on the right-hand side of the split.
              addNamed("org.opensourcephysics.ejs.control.swing.ControlPanel","PanelSecundario").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelDividido").setProperty("layout","vbox");

                  // Its size of "0,30" comes through translateString, so a translation can change
                  // the menu strip's size.
                  addNamed("org.opensourcephysics.ejs.control.swing.ControlPanel","ejournal").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelSecundario").setProperty("layout","border").setProperty("size",_simulation.translateString("View.ejournal.size","0,30"));

                      addNamed("org.opensourcephysics.ejs.control.swing.ControlMenuBar","MenuBar").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","ejournal");

                      addNamed("org.opensourcephysics.ejs.control.swing.ControlMenu","eJournal").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","MenuBar").setProperty("text",_simulation.translateString("View.eJournal.text","eJournal"));

                          // Sets no enabled property and always calls its model action.
                          addNamed("org.opensourcephysics.ejs.control.swing.ControlMenuItem","Save_Graph").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","eJournal").setProperty("text",_simulation.translateString("View.Save_Graph.text","Save Graph")).setProperty("image",_simulation.translateString("View.Save_Graph.image","_examples/Control/PlottingPanel.gif")).setProperty("action","_model._method_for_Save_Graph_action()");

                          // Start_Record's enabled state is computed by a model method.
                          // Stop_Record, below, is enabled straight from grabar.
                          addNamed("org.opensourcephysics.ejs.control.swing.ControlMenuItem","Start_Record").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","eJournal").setProperty("text",_simulation.translateString("View.Start_Record.text","Start Record")).setProperty("image",_simulation.translateString("View.Start_Record.image","_examples/Control/start.gif")).setProperty("enabled","%_model._method_for_Start_Record_enabled()%").setProperty("action","_model._method_for_Start_Record_action()");

                          addNamed("org.opensourcephysics.ejs.control.swing.ControlMenuItem","Stop_Record").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","eJournal").setProperty("text",_simulation.translateString("View.Stop_Record.text","Stop Record")).setProperty("image",_simulation.translateString("View.Stop_Record.image","_examples/Control/stop.gif")).setProperty("enabled","grabar").setProperty("action","_model._method_for_Stop_Record_action()");

                      addNamed("org.opensourcephysics.ejs.control.swing.ControlMenu","Control").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","MenuBar").setProperty("text",_simulation.translateString("View.Control.text","Control"));

                          // Manualbutton is enabled by automaticMode and PIDbutton by manualMode.
                          // When exactly one flag is true, only the item that switches to the
                          // other mode can be used.
                          addNamed("org.opensourcephysics.ejs.control.swing.ControlMenuItem","Manualbutton").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","Control").setProperty("text",_simulation.translateString("View.Manualbutton.text","Manual")).setProperty("image",_simulation.translateString("View.Manualbutton.image","_examples/Control/graspingHand.gif")).setProperty("enabled","automaticMode").setProperty("action","_model._method_for_Manualbutton_action()");

                          addNamed("org.opensourcephysics.ejs.control.swing.ControlMenuItem","PIDbutton").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","Control").setProperty("text",_simulation.translateString("View.PIDbutton.text","Automatic")).setProperty("image",_simulation.translateString("View.PIDbutton.image","_examples/Control/Tune_Icon2.gif")).setProperty("enabled","manualMode").setProperty("action","_model._method_for_PIDbutton_action()");

              addNamed("org.opensourcephysics.ejs.control.swing.ControlPanel","PanelPlots").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("position","center").setProperty("parent","PanelSecundario").setProperty("layout","vbox").setProperty("border","0,5,5,5");

                  addNamed("org.opensourcephysics.ejs.control.swing.ControlPanel","PanelPlot").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelPlots").setProperty("layout","grid:2,1,0,0");

                      // The name contains ampersands, and each trace below gives it as its parent,
                      // character for character. The x axis follows t and both axes autoscale.
                      addNamed("org.opensourcephysics.ejs.control.swing.ControlPlottingPanel","PlottingH1&H2&Setpoint").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("position","center").setProperty("parent","PanelPlot").setProperty("title",_simulation.translateString("View.PlottingH1&H2&Setpoint.title","H1 - H3 - Setpoint")).setProperty("axesType","Cartesian1").setProperty("titleX",_simulation.translateString("View.PlottingH1&H2&Setpoint.titleX","sec")).setProperty("majorTicksX","true").setProperty("titleY",_simulation.translateString("View.PlottingH1&H2&Setpoint.titleY","cms")).setProperty("majorTicksY","true").setProperty("autoscaleX","true").setProperty("autoscaleY","true").setProperty("x","t").setProperty("background","238,238,238,255");

                          // Each trace plots its variable against t and keeps at most npoints
                          // points. TraceH1 sets no connected property, while the other two
                          // connect their points.
                          addNamed("org.opensourcephysics.ejs.control.displayejs.ControlTrace","Setpoint2").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PlottingH1&H2&Setpoint").setProperty("x","t").setProperty("y","setPoint2").setProperty("maxpoints","npoints").setProperty("connected","true").setProperty("color","green");

                          addNamed("org.opensourcephysics.ejs.control.displayejs.ControlTrace","TraceH1").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PlottingH1&H2&Setpoint").setProperty("x","t").setProperty("y","h1").setProperty("maxpoints","npoints").setProperty("color","red");

                          addNamed("org.opensourcephysics.ejs.control.displayejs.ControlTrace","TraceH2").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PlottingH1&H2&Setpoint").setProperty("x","t").setProperty("y","h2").setProperty("maxpoints","npoints").setProperty("connected","true").setProperty("color","blue");

                      // autoscaleY is on together with minimumY 0 and maximumY qmax. This panel
                      // plots the flow values against t.
                      addNamed("org.opensourcephysics.ejs.control.swing.ControlPlottingPanel","PlottingControlSignal").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelPlot").setProperty("title",_simulation.translateString("View.PlottingControlSignal.title","Q1 - Q2")).setProperty("axesType","Cartesian1").setProperty("titleX",_simulation.translateString("View.PlottingControlSignal.titleX","sec")).setProperty("majorTicksX","true").setProperty("titleY",_simulation.translateString("View.PlottingControlSignal.titleY","cm^{3}/sec")).setProperty("majorTicksY","true").setProperty("autoscaleX","true").setProperty("autoscaleY","true").setProperty("minimumY","0").setProperty("maximumY","qmax").setProperty("x","t").setProperty("background","238,238,238,255");

                          // All four flow traces set norepeat and connected and keep at most
                          // npoints points. Traceq3 and Traceq4 plot the set values, and
                          // Trazaq3real and Trazaq4real plot the _real fields.
                          addNamed("org.opensourcephysics.ejs.control.displayejs.ControlTrace","Traceq3").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PlottingControlSignal").setProperty("x","t").setProperty("y","q3").setProperty("maxpoints","npoints").setProperty("norepeat","true").setProperty("connected","true").setProperty("color","red");

                          addNamed("org.opensourcephysics.ejs.control.displayejs.ControlTrace","Traceq4").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PlottingControlSignal").setProperty("x","t").setProperty("y","q4").setProperty("maxpoints","npoints").setProperty("norepeat","true").setProperty("connected","true").setProperty("color","blue");

                          addNamed("org.opensourcephysics.ejs.control.displayejs.ControlTrace","Trazaq4real").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PlottingControlSignal").setProperty("x","t").setProperty("y","q4_real").setProperty("maxpoints","npoints").setProperty("norepeat","true").setProperty("connected","true").setProperty("color","orange");

                          addNamed("org.opensourcephysics.ejs.control.displayejs.ControlTrace","Trazaq3real").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PlottingControlSignal").setProperty("x","t").setProperty("y","q3_real").setProperty("maxpoints","npoints").setProperty("norepeat","true").setProperty("connected","true").setProperty("color","green");

                  // Has 3 rows by 4 columns, so the six label and field pairs fill all twelve
                  // cells in the order they are added.
                  addNamed("org.opensourcephysics.ejs.control.swing.ControlPanel","PanelIndicators").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelPlots").setProperty("layout","grid:3,4,0,0");

                      // The label texts do not follow the element names: EtiquetaH2 reads
                      // "H1[cm]=" next to the field bound to h2, and EtiquetaH1 reads "H3[cm]="
                      // next to the field bound to h1. Both fields are read-only.
                      addNamed("org.opensourcephysics.ejs.control.swing.ControlLabel","EtiquetaH2").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelIndicators").setProperty("text",_simulation.translateString("View.EtiquetaH2.text","H1[cm]=")).setProperty("alignment","RIGHT");

                      addNamed("org.opensourcephysics.ejs.control.swing.ControlNumberField","h2").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("position","center").setProperty("parent","PanelIndicators").setProperty("variable","h2").setProperty("format",_simulation.translateString("View.h2.format","0.#")).setProperty("editable","false");

                      addNamed("org.opensourcephysics.ejs.control.swing.ControlLabel","EtiquetaH1").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelIndicators").setProperty("text",_simulation.translateString("View.EtiquetaH1.text","H3[cm]=")).setProperty("alignment","RIGHT");

                      addNamed("org.opensourcephysics.ejs.control.swing.ControlNumberField","h1").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("position","west").setProperty("parent","PanelIndicators").setProperty("variable","h1").setProperty("format",_simulation.translateString("View.h1.format","0.#")).setProperty("editable","false");

                      addNamed("org.opensourcephysics.ejs.control.swing.ControlLabel","EtiquetaQ3").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelIndicators").setProperty("text",_simulation.translateString("View.EtiquetaQ3.text","Q1[cm^3/sec]=")).setProperty("alignment","RIGHT");

                      // Editable only while manualMode is true. After an edit, its action calls
                      // the Q3 model method.
                      addNamed("org.opensourcephysics.ejs.control.swing.ControlNumberField","Q3").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelIndicators").setProperty("variable","q3").setProperty("format",_simulation.translateString("View.Q3.format","0.#")).setProperty("editable","manualMode").setProperty("action","_model._method_for_Q3_action()");

                      addNamed("org.opensourcephysics.ejs.control.swing.ControlLabel","EtiquetaQ4").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelIndicators").setProperty("text",_simulation.translateString("View.EtiquetaQ4.text","Q2[cm^3/sec]=")).setProperty("alignment","RIGHT");

                      // Always editable, like the q4 slider.
                      addNamed("org.opensourcephysics.ejs.control.swing.ControlNumberField","Q4").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelIndicators").setProperty("variable","q4").setProperty("format",_simulation.translateString("View.Q4.format","0.#")).setProperty("editable","true").setProperty("action","_model._method_for_Q4_action()");

                      addNamed("org.opensourcephysics.ejs.control.swing.ControlLabel","EtiquetaSP").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelIndicators").setProperty("text",_simulation.translateString("View.EtiquetaSP.text","SP[cm]=")).setProperty("alignment","RIGHT");

                      // Whether it is editable comes from a model method. Edits go to setPoint2,
                      // the same variable the draggable Setpoint_2 arrow uses.
                      addNamed("org.opensourcephysics.ejs.control.swing.ControlNumberField","SetPoint2").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("position","east").setProperty("parent","PanelIndicators").setProperty("variable","setPoint2").setProperty("format",_simulation.translateString("View.SetPoint2.format","0.#")).setProperty("editable","%_model._method_for_SetPoint2_editable()%").setProperty("action","_model._method_for_SetPoint2_action()");

                      addNamed("org.opensourcephysics.ejs.control.swing.ControlLabel","EtiquetaTime").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelIndicators").setProperty("text",_simulation.translateString("View.EtiquetaTime.text","Time[sec]=")).setProperty("alignment","RIGHT");

                      // Shows t in red and cannot be edited.
                      addNamed("org.opensourcephysics.ejs.control.swing.ControlNumberField","time").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelIndicators").setProperty("variable","t").setProperty("format",_simulation.translateString("View.time.format","0.#")).setProperty("editable","false").setProperty("foreground","red");

              addNamed("org.opensourcephysics.ejs.control.swing.ControlPanel","LeftTime").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelSecundario").setProperty("layout","border").setProperty("border","0,5,5,5");

                  // Shows remainTime on a bar running from 0 to slotTime. The tooltip text comes
                  // through translateString.
                  addNamed("org.opensourcephysics.ejs.control.swing.ControlBar","leftTime").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("position","center").setProperty("parent","LeftTime").setProperty("variable","remainTime").setProperty("minimum","0").setProperty("maximum","slotTime").setProperty("format",_simulation.translateString("View.leftTime.format","LEFT TIME [min] =")).setProperty("tooltip",_simulation.translateString("View.leftTime.tooltip","\"Tiempo de experimentacion restante\""));

      // Has no parent property, so it is a separate dialog, shown or hidden through the
      // showRemoteDialog variable. The location and size strings include quote characters, as
      // MainFrame's do.
      addNamed("org.opensourcephysics.ejs.control.swing.ControlDialog","DialogLogin").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("waitForReset","true").setProperty("title",_simulation.translateString("View.DialogLogin.title","DialogRemote")).setProperty("layout","vbox").setProperty("visible","showRemoteDialog").setProperty("location","\"766,262\"").setProperty("size",_simulation.translateString("View.DialogLogin.size","\"221,92\"")).setProperty("resizable","true");

          addNamed("org.opensourcephysics.ejs.control.swing.ControlPanel","Panel6").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","DialogLogin").setProperty("layout","vbox");

              addNamed("org.opensourcephysics.ejs.control.swing.ControlPanel","PanelRemote2").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("position","center").setProperty("parent","Panel6").setProperty("layout","grid:2,2,0,0").setProperty("border","5,5,5,5");

                  addNamed("org.opensourcephysics.ejs.control.swing.ControlLabel","Login").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelRemote2").setProperty("text",_simulation.translateString("View.Login.text","Login"));

                  // The variable is given in percent-sign form, "%loginString%", rather than as
                  // the bare name used by the number fields.
                  addNamed("org.opensourcephysics.ejs.control.swing.ControlTextField","InputLogin").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("position","west").setProperty("parent","PanelRemote2").setProperty("variable","%loginString%");

                  addNamed("org.opensourcephysics.ejs.control.swing.ControlLabel","Password").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("parent","PanelRemote2").setProperty("text",_simulation.translateString("View.Password.text","Password")).setProperty("background","lightGray");

                  // Bound the same way, to passwordString. The text is masked by the
                  // password-field element.
                  addNamed("org.opensourcephysics.ejs.control.swing.ControlPasswordField","InputPassword").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("position","west").setProperty("parent","PanelRemote2").setProperty("variable","%passwordString%");

              addNamed("org.opensourcephysics.ejs.control.swing.ControlPanel","PanelAccept").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("position","center").setProperty("parent","Panel6").setProperty("layout","border").setProperty("border","5,5,5,5");

                  // The only action in the dialog. It calls the model's accept method after the
                  // login and password fields have been filled.
                  addNamed("org.opensourcephysics.ejs.control.swing.ControlButton","ButtonAccept").setProperty("_ejs_SecondAction_","updateAfterModelAction()").setProperty("position","center").setProperty("parent","PanelAccept").setProperty("text",_simulation.translateString("View.ButtonAccept.text","Accept")).setProperty("action","_model._method_for_ButtonAccept_action()");
  }
}
