// drawChart('{"arr":..., "text":...}', bars) draws arr as bars or lines. arr may be a list of numbers, of [x, y]
// pairs, of {time|index, value} points, or of series {name|sn, data:[points]}.
var COLORS = ['#00C07B', '#FF9839', '#1E6FD9', '#D73E45', '#9FBEDC', '#83A8C5'];
function points(list) {
  return (list || []).map(function (p, i) {
    if (Array.isArray(p)) return {x: p[0], y: parseFloat(p[1]) || 0};
    if (p !== null && typeof p === 'object') return {x: p.time !== undefined ? p.time : (p.index !== undefined ? p.index : i), y: parseFloat(p.value) || 0};
    return {x: i, y: parseFloat(p) || 0};
  });
}
function drawChart(json, bars) {
  var o = typeof json === 'string' ? JSON.parse(json) : json, arr = o.arr || [];
  document.getElementById('title').textContent = o.text || '';
  var series = (arr.length && arr[0] !== null && typeof arr[0] === 'object' && !Array.isArray(arr[0]) && arr[0].data)
      ? arr.map(function (s) { return {name: s.name || s.sn || '', pts: points(s.data)}; })
      : [{name: '', pts: points(arr)}];
  var svg = document.getElementById('chart'), ns = 'http://www.w3.org/2000/svg';
  while (svg.firstChild) svg.removeChild(svg.firstChild);
  var max = 0, n = 1;
  series.forEach(function (s) { n = Math.max(n, s.pts.length); s.pts.forEach(function (p) { max = Math.max(max, p.y); }); });
  if (max <= 0) max = 1;
  var W = 400, H = 280, L = 30;
  function add(tag, a, t) { var e = document.createElementNS(ns, tag); for (var k in a) e.setAttribute(k, a[k]); if (t !== undefined) e.textContent = t; svg.appendChild(e); }
  add('line', {x1: L, y1: H, x2: W, y2: H, stroke: '#657B95'});
  add('text', {x: 0, y: 10, fill: '#C5C5C5', 'font-size': 10}, max.toFixed(1));
  var legend = document.getElementById('legend'); legend.innerHTML = '';
  series.forEach(function (s, k) {
    var color = COLORS[k % COLORS.length];
    if (s.name) { var sp = document.createElement('span'); sp.style.color = color; sp.textContent = '\u25A0 ' + s.name + ' '; legend.appendChild(sp); }
    if (bars) {
      var bw = (W - L) / n / series.length;
      s.pts.forEach(function (p, i) { var h = p.y / max * (H - 10); add('rect', {x: L + i * (W - L) / n + k * bw, y: H - h, width: Math.max(bw - 1, 1), height: h, fill: color}); });
    } else {
      add('polyline', {points: s.pts.map(function (p, i) { return (L + i * (W - L) / Math.max(n - 1, 1)) + ',' + (H - p.y / max * (H - 10)); }).join(' '), fill: 'none', stroke: color, 'stroke-width': 1.5});
    }
  });
  if (series[0].pts.length) {
    add('text', {x: L, y: 296, fill: '#C5C5C5', 'font-size': 10}, String(series[0].pts[0].x));
    add('text', {x: W - 60, y: 296, fill: '#C5C5C5', 'font-size': 10}, String(series[0].pts[series[0].pts.length - 1].x));
  }
  return n;
}
