"""Drawables, mipmaps (solid 8x8 PNG placeholders), anim, animator, interpolator, raw, xml."""
import os, re, zlib, struct, hashlib, math, glob
from common import *
from common import keep
from values import color_value, PALETTE
from sites import site_info

def png(path, rgba, size=8):
    r, g, b, a = rgba
    raw = b''.join(b'\x00' + bytes([r, g, b, a]) * size for _ in range(size))
    def chunk(t, d):
        c = struct.pack('>I', len(d)) + t + d
        return c + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'wb').write(data)

def hexrgba(h):
    h = h.lstrip('#')
    a, r, g, b = int(h[0:2], 16), int(h[2:4], 16), int(h[4:6], 16), int(h[6:8], 16)
    return (r, g, b, a)

STATE_COLORS = [
    (r'disabled|_dim(med)?(_|$)|inactive', '#FFBDBDBD'),
    (r'pressed|_press(_|$)', '#FF1565C0'),
    (r'focused|_focus(_|$)', '#FFFFB300'),
    (r'(^|_)(checked|selected|on|activated|active)(_|$)', '#FF3E91FF'),
    (r'(^|_)(unchecked|unselected|off|normal|default)(_|$)', '#FF9E9E9E'),
    (r'transparent|(^|_)empty(_|$)', '#00000000'),
    (r'missed|reject|block|spam|scam|delete|remove|error|warning|emergency|(^|_)red(_|$)', '#FFE53935'),
    (r'incoming|accept|answer|(^|_)call(_|$)|voice_?call|dial(_|$)|(^|_)green(_|$)', '#FF43A047'),
    (r'outgoing|(^|_)blue(_|$)', '#FF1E88E5'),
    (r'video', '#FF8E24AA'),
    (r'message|sms|chat', '#FFFFA000'),
    (r'star|favorite|favourite', '#FFFFC107'),
    (r'(^|_)bg(_|$)|background|ripple|divider|shadow', '#FFEEEEEE'),
]

def drawable_color(name):
    n = name.lower()
    for pat, c in STATE_COLORS:
        if re.search(pat, n):
            return c
    return PALETTE[int(hashlib.md5(name.encode()).hexdigest(), 16) % len(PALETTE)]

LAYERS = {'tinted_icon_circle': 3}

def layer_list(name, n):
    items = ''
    for i in range(n):
        lid = ''
        if name == 'tinted_icon_circle' and i == 0:
            lid = ' android:id="@+id/tinted_icon_circle_background"'
        items += '    <item%s android:drawable="@drawable/placeholder_layer_%d"/>\n' % (lid, i)
    return ('<?xml version="1.0" encoding="utf-8"?>\n'
            '<layer-list xmlns:android="http://schemas.android.com/apk/res/android">\n%s</layer-list>\n' % items)

def run(db):
    names = sorted(n for (t, n) in db['byname'] if t == 'drawable' and n not in LIB.get('drawable', ()))
    # clear old generated drawables
    for f in glob.glob(RES + '/drawable/*'):
        if not keep(f): os.remove(f)
    layered = {}
    for n in names:
        for rel, s, e in db['byname'][('drawable', n)]:
            i = site_info(rel, s, e)
            if (i.get('cast') or '').startswith('LayerDrawable') or (i.get('decl') or '').startswith('LayerDrawable'):
                layered[n] = LAYERS.get(n, 2)
    for n in names:
        if n in layered:
            write(RES + '/drawable/%s.xml' % n, layer_list(n, layered[n]))
        else:
            png(RES + '/drawable/%s.png' % n, hexrgba(drawable_color(n)))
    if layered:
        png(RES + '/drawable/placeholder_layer_0.png', hexrgba('#FFEEEEEE'))
        png(RES + '/drawable/placeholder_layer_1.png', hexrgba('#FF3E91FF'))
        png(RES + '/drawable/placeholder_layer_2.png', hexrgba('#FFE53935'))
    # mipmaps
    for f in glob.glob(RES + '/mipmap/*'):
        if not keep(f): os.remove(f)
    for n in sorted(n for (t, n) in db['byname'] if t == 'mipmap'):
        png(RES + '/mipmap/%s.png' % n, hexrgba('#FF43A047' if 'phone' in n else '#FFFF7043' if 'contact' in n else drawable_color(n)), 48)
    # anims
    for f in glob.glob(RES + '/anim/*'):
        if not keep(f): os.remove(f)
    for n in sorted(n for (t, n) in db['byname'] if t == 'anim' and n not in LIB.get('anim', ())):
        write(RES + '/anim/%s.xml' % n, anim_xml(n))
    for n in sorted(n for (t, n) in db['byname'] if t == 'animator' and n not in LIB.get('animator', ())):
        write(RES + '/animator/%s.xml' % n, STATE_ANIMATOR)
    for n in sorted(n for (t, n) in db['byname'] if t == 'interpolator' and n not in LIB.get('interpolator', ())):
        kind = 'linearInterpolator' if 'linear' in n else 'decelerateInterpolator' if 'decel' in n or 'out' in n \
            else 'accelerateInterpolator' if 'accel' in n else 'accelerateDecelerateInterpolator'
        write(RES + '/interpolator/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n'
              '<%s xmlns:android="http://schemas.android.com/apk/res/android"/>\n' % kind)
    for n in sorted(n for (t, n) in db['byname'] if t == 'raw'):
        wav(RES + '/raw/%s.wav' % n)
    for n in sorted(n for (t, n) in db['byname'] if t == 'xml' and n not in LIB.get('xml', ())):
        write(RES + '/xml/%s.xml' % n, xml_res(n, db))

def anim_xml(n):
    low = n.lower()
    m = re.search(r'(\d+)ms', low)
    dur = m.group(1) if m else '300'
    interp = ' android:interpolator="@android:anim/linear_interpolator"' if 'linear' in low else ''
    head = '<?xml version="1.0" encoding="utf-8"?>\n'
    ns = 'xmlns:android="http://schemas.android.com/apk/res/android"'
    out_like = re.search(r'out|hide|exit|uncheck|dismiss|close', low)
    if low == 'hold':
        return head + '<translate %s android:duration="%s" android:fromYDelta="0" android:toYDelta="0"/>\n' % (ns, dur)
    if 'dim' in low:
        return head + '<alpha %s android:duration="%s" android:fromAlpha="1.0" android:toAlpha="0.6"/>\n' % (ns, dur)
    if re.search(r'slide|bottom|_up$|from_bottom', low) or re.search(r'(show|hide)_select', low):
        fy, ty = ('0', '100%') if out_like else ('100%', '0')
        return head + '<translate %s android:duration="%s"%s android:fromYDelta="%s" android:toYDelta="%s"/>\n' % (ns, dur, interp, fy, ty)
    fa, ta = ('1.0', '0.0') if out_like else ('0.0', '1.0')
    return head + '<alpha %s android:duration="%s"%s android:fromAlpha="%s" android:toAlpha="%s"/>\n' % (ns, dur, interp, fa, ta)

STATE_ANIMATOR = '''<?xml version="1.0" encoding="utf-8"?>
<selector xmlns:android="http://schemas.android.com/apk/res/android">
    <item android:state_pressed="true">
        <set>
            <objectAnimator android:propertyName="scaleX" android:duration="100" android:valueTo="0.95" android:valueType="floatType"/>
            <objectAnimator android:propertyName="scaleY" android:duration="100" android:valueTo="0.95" android:valueType="floatType"/>
        </set>
    </item>
    <item>
        <set>
            <objectAnimator android:propertyName="scaleX" android:duration="100" android:valueTo="1.0" android:valueType="floatType"/>
            <objectAnimator android:propertyName="scaleY" android:duration="100" android:valueTo="1.0" android:valueType="floatType"/>
        </set>
    </item>
</selector>
'''

def wav(path):
    rate, secs, freq = 8000, 0.15, 1000
    n = int(rate * secs)
    samples = bytes(int(128 + 100 * math.sin(2 * math.pi * freq * i / rate)) for i in range(n))
    hdr = b'RIFF' + struct.pack('<I', 36 + n) + b'WAVE' + b'fmt ' + struct.pack('<IHHIIHH', 16, 1, 1, rate, rate, 1, 8) + \
        b'data' + struct.pack('<I', n)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'wb').write(hdr + samples)

SWITCH_KEYS = {'key_runtime_config_enabled', 'key_recording', 'key_samsung_account', 'key_sim1', 'key_voicemail_tab',
               'key_dsds_feature', 'key_multi_sim_feature', 'key_profile_sharing', 'key_listen_change',
               'key_places_feature'}

def xml_res(n, db):
    if n == 'runtime_config':
        keys = []
        src = open('src/main/java/app/runtimeconfig/RuntimeConfigFragment.java').read()
        for m in re.finditer(r'R\.string\.(key_\w+)', src):
            if m.group(1) not in keys: keys.append(m.group(1))
        body = ''
        for k in keys:
            tag = 'SwitchPreference' if k in SWITCH_KEYS else 'Preference'
            title = words_text(split_words(k)[1:])
            body += '    <%s android:key="@string/%s" android:title="%s"/>\n' % (tag, k, xml_attr(title))
        return ('<?xml version="1.0" encoding="utf-8"?>\n'
                '<PreferenceScreen xmlns:android="http://schemas.android.com/apk/res/android">\n%s</PreferenceScreen>\n' % body)
    return '<?xml version="1.0" encoding="utf-8"?>\n<PreferenceScreen xmlns:android="http://schemas.android.com/apk/res/android"/>\n'
